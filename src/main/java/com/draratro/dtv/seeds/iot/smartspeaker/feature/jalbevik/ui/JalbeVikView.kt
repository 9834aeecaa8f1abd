/*
 * Lays out voice-portal categories as a horizontally scrolling grid, with left and right arrows
 * and an optional tab strip that marks the current page. bindContent passes content to
 * setupContent. setupContent rebuilds the grid, places each category or web cell by its span,
 * counts page units into cellCount and pads the last page with a blank cell. After every layout,
 * updateTabs runs on the next handler message and uses the grid width, scroll offset and cellCount
 * to show the arrows and keep the tab count and selection in step. D-pad left and right keys
 * animate the scroll view by one viewport width.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.ProgressingFragmentBinding
import app.braledex.CategoryView
import app.braledex.ViewAnimatorListener
import com.google.android.material.tabs.TabLayout
import com.draratro.dtv.seeds.iot.R
import logging.Logger as Logger2

internal class JalbeVikView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  companion object {
    const val INITIAL_VALUE = 0
  }

  /**
   * Binding over the inflated layout; the code reads container as the grid, headerView as the
   * scroll view, progressBar as the left arrow and titleView as the right arrow.
   */
  val views: ProgressingFragmentBinding

  /**
   * Attached to every scroll animator that onKeyDown starts.
   */
  @JvmField val animationListener: ViewAnimatorListener
  /**
   * Last value passed to bindContent; may be null.
   */
  var content: JalbeVikContent? = null

  /**
   * Optional tab strip set from outside; when it is null, setRTL and updateTabs leave it alone.
   */
  var viewPagerIndicator: TabLayout? = null

  /**
   * While true, D-pad left and right are still consumed but start no new scroll animation.
   */
  @JvmField var scrolling = false
  /**
   * Page units counted by setupContent, which updateTabs divides by the column count to get the
   * number of tabs.
   */
  var cellCount: Int = INITIAL_VALUE

  init {
    // Passing this as root attaches the inflated children directly to this LinearLayout, so the
    // required-view lookups below find them.
    LayoutInflater.from(getContext()).inflate(R.layout.voice_portal_view, this)

    views = ProgressingFragmentBinding(
      this,
      bindRequiredView<GridLayout>(this, R.id.grid),
      bindRequiredView<ImageView>(this, R.id.leftArrow),
      bindRequiredView<ImageView>(this, R.id.rightArrow),
      bindRequiredView<HorizontalScrollView>(this, R.id.scrollView),
      3
    )

    animationListener = ViewAnimatorListener(this)
  }

  // Looks up a child view that the layout must contain, failing with its resource name otherwise.
  private fun <T : View> bindRequiredView(root: View, id: Int): T =
    ViewBindings.findChildViewById<T>(root, id)
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

  /**
   * Applies the direction to this view, the grid and the tab strip, then removes both arrows and
   * re-adds them at indexes chosen by direction. If the scroll view is the only other child, LTR
   * gives left, scroll, right. RTL puts the left arrow at 1 and then the right arrow at 0, giving
   * right, scroll, left.
   */
  private fun setRTL(direction: JalbeVikContent.Direction) {
    layoutDirection = direction.value

    val grid = views.container as GridLayout
    grid.layoutDirection = direction.value

    val pager = viewPagerIndicator
    pager?.layoutDirection = direction.value

    removeView(views.progressBar as ImageView)
    removeView(views.titleView as ImageView)
    addView(views.progressBar as ImageView, if (direction == JalbeVikContent.Direction.LTR) 0 else 1)
    addView(views.titleView, if (direction == JalbeVikContent.Direction.LTR) 2 else 0)
  }

  /**
   * Clears the grid first, so binding again does not stack cells on top of the old ones.
   */
  private fun setupContent(content: JalbeVikContent) {
    Logger2.tree.debug("Set up content.")

    val grid = views.container as GridLayout
    grid.removeAllViews()

    Logger2.tree.debug("Adding " + content.categories.size + " categories.")

    val direction = content.layoutDirection
    setRTL(direction)

    val columnWidth = resources.getDimension(R.dimen.jalbeVikColumnWidth)
    val rowHeight = resources.getDimension(R.dimen.jalbeVikRowHeight)
    val rowCount = resources.getInteger(R.integer.jalbeVikRowCount)
    val columnCount = resources.getInteger(R.integer.jalbeVikColumnCount)

    var webCnt = 0
    cellCount = 0

    var column = 0
    var row = 0
    var position = 0

    for (category in content.categories) {
      // A span of zero or less is treated as one cell.
      var span = category.span
      if (span <= 0) span = 1

      // GridLayout.LayoutParams takes the row spec first, so position picks the row and the
      // running row counter picks the grid column. Cells therefore fill a column of rowCount rows
      // from top to bottom, and a cell that would overrun the column starts a new one. With
      // rowCount 3 and spans 1, 2, 1, the first cell sits at row 0, the second covers rows 1 to 2,
      // and the third opens grid column 1 at row 0.
      if (column + span > rowCount) {
        column = 0
        row += 1
      }

      position = column

      val name = category.name
      if (name == "web") {
        webCnt += 1
        // A web cell counts as two page units, and webCnt also feeds the padding calculation after
        // the loop.
        cellCount += 2

        val layout =
          LayoutInflater.from(context).inflate(R.layout.voice_portal_web_view, null, false)
        bindRequiredView<View>(layout, R.id.divider)
        val webView = bindRequiredView<WebView>(layout, R.id.webView)

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.allowFileAccess = true

        webView.setInitialScale(1)
        webView.setBackgroundColor(Color.TRANSPARENT)

        val spec = GridLayout.LayoutParams(
          GridLayout.spec(position, span),
          GridLayout.spec(row)
        )
        spec.width = resources.getDimension(R.dimen.jalbeVikWebColumnWidth).toInt()
        // Height is multiplied by span because the span runs over rows.
        spec.height = rowHeight.toInt() * span
        grid.addView(layout as RelativeLayout, spec)
      } else {
        // Only a category cell that opens a grid column at row 0 adds a unit, so cells stacked in
        // the same column count once.
        if (position == 0) cellCount += 1

        val view = CategoryView(context)
        view.layoutDirection = direction.value
        view.category = category

        val binding = view.binding
        val titleView = binding.titleView as LinearLayout
        titleView.removeAllViews()

        binding.container.visibility = View.INVISIBLE
        binding.container.visibility = if (category.hasDivider) View.VISIBLE else View.INVISIBLE
        val imageView = binding.progressBar as ImageView
        val imageFile = category.icon
        if (imageFile != null) {
          // The text before the first dot and the text after the last dot choose the source. An
          // svg icon loads as the drawable resource of that name from this package; any other icon
          // is decoded from jalbeVik/icons in the assets. For example, "mic.svg" loads drawable
          // "mic", and "a.b.png" reads jalbeVik/icons/a.b.png.
          val imageId = imageFile.split(".").first()
          val imageSuffix = imageFile.split(".").last()
          if (imageSuffix == "svg") {
            val imageUri = "android.resource://" + view.context.packageName + "/drawable/" + imageId
            imageView.setImageURI(Uri.parse(imageUri))
          } else {
            val imageUri = "jalbeVik/icons/" + view.category?.icon
            // A failure to open or decode the asset is logged and leaves the image empty, and the
            // rest of the grid is still built.
            try {
              val image = view.context.assets.open(imageUri).use { ims -> Drawable.createFromStream(ims, null) }
              imageView.setImageDrawable(image)
            } catch (th: Throwable) {
              Logger2.tree.error("Error loading category icon: ${imageUri}.")
              Logger2.tree.logThrowable(th)
              imageView.setImageDrawable(null)
            }
          }
        } else {
          imageView.setImageDrawable(null)
        }

        val title = binding.headerView as TextView
        if (name != null) {
          title.text = name
          title.visibility = View.VISIBLE
        } else {
          title.visibility = View.GONE
        }

        val spec = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val speakablePadding = view.resources.getDimension(R.dimen.jalbeVikSpeakableSpacing).toInt()
        // Every speakable row shares this one LayoutParams with its top margin.
        spec.setMargins(0, speakablePadding, 0, 0)
        for (speakable in category.speakableList) {
          val inflater = LayoutInflater.from(view.context)
          val speakableView =
            inflater.inflate(R.layout.voice_portal_speakable, null, false)
          if (speakableView == null) {
            throw NullPointerException("rootView")
          }
          val speakableViewGroup = speakableView as TextView
          // 0 is View.LAYOUT_DIRECTION_LTR, so text aligns left in LTR and right otherwise.
          speakableViewGroup.gravity = if (view.layoutDirection == 0) Gravity.LEFT else Gravity.RIGHT
          try {
            speakableViewGroup.text = speakable.text
            titleView.addView(speakableViewGroup, spec)
          } catch (th: Throwable) {
            Logger2.tree.error("Error binding speakable ${speakable.text}.")
            Logger2.tree.logThrowable(th)
          }
        }

        val spec2 = GridLayout.LayoutParams(
          GridLayout.spec(position, span),
          GridLayout.spec(row)
        )
        spec2.width = columnWidth.toInt()
        spec2.height = rowHeight.toInt() * span

        grid.addView(view, spec2)
      }

      // Moves past the span and wraps to the next grid column once the current column is full.
      column = position + span
      if (column >= rowCount) {
        column = 0
        row += 1
      }
    }

    // format empty cells
    Logger2.tree.debug("%%grid: ${grid.columnCount} columnCount: $columnCount")
    // Pads the grid column count plus web cells up to a whole number of pages. Example: 5 grid
    // columns, 1 web cell and columnCount 4 give 6 % 4 = 2, so end is 2. One blank view two
    // columns wide and rowCount rows tall is added after the last column, and cellCount grows by
    // 2.
    if ((grid.columnCount + webCnt) % columnCount > 0) {
      Logger2.tree.debug("%%grid: ${grid.columnCount} columnCount: $columnCount")
      val end = columnCount - (grid.columnCount + webCnt) % columnCount

      cellCount += end

      val spec = GridLayout.LayoutParams(
        GridLayout.spec(0, rowCount),
        GridLayout.spec(grid.columnCount)
      )
      spec.width = columnWidth.toInt() * end
      spec.height = rowHeight.toInt() * rowCount

      val v = View(context)
      grid.addView(v, spec)
    }
  }

  /**
   * Null content is stored, but the current grid is left as it is.
   */
  fun bindContent(content: JalbeVikContent?) {
    Logger2.tree.debug("Bind content.")

    this.content = content
    if (null != content) {
      setupContent(content)
    }
  }

  fun updateTabs() {
    val columnCount = resources.getInteger(R.integer.jalbeVikColumnCount)
    val columnWidth = resources.getDimension(R.dimen.jalbeVikColumnWidth)

    val scrollView = views.headerView as HorizontalScrollView

    val rightArrow = views.titleView as ImageView
    // The right arrow shows while content extends past the viewport's right edge. For example,
    // grid width 1600, viewport 800 and scrollX 600 leave 200, so the arrow stays visible.
    rightArrow.visibility =
        if ((views.container as GridLayout).width - scrollView.width - scrollView.scrollX > 0) View.VISIBLE else View.INVISIBLE

    val leftArrow = views.progressBar as ImageView
    leftArrow.visibility = if (scrollView.scrollX > 0) View.VISIBLE else View.INVISIBLE

    if (null != viewPagerIndicator) {
      val cnt = resources.getInteger(R.integer.jalbeVikColumnCount)
      // Integer division, so units beyond a whole multiple of the column count get no tab.
      val tabCount = cellCount / cnt

      // Adds or drops the last tab one at a time until the counts match; each pass moves one step
      // closer, so the loop ends.
      while (viewPagerIndicator!!.getTabCount() != tabCount) {
        if (viewPagerIndicator!!.getTabCount() < tabCount) {
          Logger2.tree.debug("Adding tab.")
          viewPagerIndicator!!.addTab(viewPagerIndicator!!.newTab())
        } else if (viewPagerIndicator!!.getTabCount() > tabCount) {
          Logger2.tree.debug("Removing tab.")
          viewPagerIndicator!!.removeTabAt(viewPagerIndicator!!.getTabCount() - 1)
        }
      }

      // The page index is the scroll offset divided by one page width. With columnCount 4 and
      // columnWidth 200, scrollX 1700 gives 1700 / 800 = 2. An index past the last tab selects no
      // tab.
      val tabIndex = scrollView.scrollX / (columnCount * columnWidth.toInt())
      Logger2.tree.debug("Current tab index: $tabIndex.")

      for (t in 0..viewPagerIndicator!!.getTabCount() - 1) {
        val tab = viewPagerIndicator!!.getTabAt(t)
        if (t == tabIndex && tab != null) {
          Logger2.tree.debug("Select tab index $t.")
          tab.select()
        }
      }
    }
  }

  override fun onFinishInflate() {
    Logger2.tree.debug("Finish inflate.")

    super.onFinishInflate()

    // Inside layout preview tools, the arrows keep the visibility declared in the layout.
    if (isInEditMode()) {
      return
    }

    val leftArrow = views.progressBar as ImageView
    leftArrow.visibility = View.INVISIBLE

    val rightArrow = views.titleView as ImageView
    rightArrow.visibility = View.INVISIBLE
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    Logger2.tree.debug("Key down: keyCode=$keyCode, event=$event.")

    lateinit var animator: ObjectAnimator
    val listener = animationListener
    // Other keys return false without calling super.
    when (keyCode) {
      KeyEvent.KEYCODE_DPAD_RIGHT -> {
        Logger2.tree.debug("Scroll right.")
        if (!scrolling) {
          val scrollView = views.headerView as HorizontalScrollView
          // The target is one viewport further, capped at the grid width; the left branch goes one
          // viewport back, floored at zero. Both branches return true, so the key is consumed even
          // while a scroll is running.
          var scrollX = scrollView.scrollX + scrollView.width
          val maxWidth = (views.container as GridLayout).width
          if (scrollX > maxWidth) scrollX = maxWidth
          animator = ObjectAnimator.ofInt(scrollView, "scrollX", scrollX)
          animator.duration = resources.getInteger(R.integer.jalbeVikScrollDuration).toLong()
          animator.interpolator = DecelerateInterpolator(2.0f)
          animator.addListener(listener)
          animator.start()
        }
        return true
      }

      KeyEvent.KEYCODE_DPAD_LEFT -> {
        Logger2.tree.debug("Scroll left.")
        if (!scrolling) {
          val scrollView = views.headerView as HorizontalScrollView
          var scrollX = scrollView.scrollX - scrollView.width
          if (scrollX < 0) scrollX = 0
          animator = ObjectAnimator.ofInt(scrollView, "scrollX", scrollX)
          animator.duration = resources.getInteger(R.integer.jalbeVikScrollDuration).toLong()
          animator.interpolator = DecelerateInterpolator(2.0f)
          animator.addListener(listener)
          animator.start()
        }
        return true
      }

      else -> return false
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    Logger2.tree.debug("Layout changed.")

    super.onLayout(changed, left, top, right, bottom)
    // Posting defers the tab update until after this layout pass has finished, once the grid and
    // scroll view widths are set.
    handler.post { updateTabs() }
  }
}
