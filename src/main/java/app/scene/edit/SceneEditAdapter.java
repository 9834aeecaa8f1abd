/*
 * Adapts a list of SceneEditItem objects to three row kinds in a RecyclerView: radio-button rows,
 * toggle-switch rows and seek-bar rows, chosen by the ordinal of each item's viewType.
 * onCreateViewHolder inflates the layout for the view type and wraps its binding in a
 * SceneEditViewHolder. onBindViewHolder then fills the row from the item and attaches new focus,
 * click and key listeners to the row's menuRow view, each capturing the position, adapter, item
 * and holder. The item list is a public field read on every count and bind, so code that replaces
 * it must also notify the adapter.
 */
package app.scene.edit;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import app.binding.SceneEditSeekBarBinding;
import app.binding.SceneEditToggleSwitchBinding;
import app.binding.SelectMenuRowBinding;
import androidx.viewbinding.ViewBindings;

import com.draratro.dtv.seeds.iot.R;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SceneEditAdapter extends RecyclerView.Adapter {

  /**
   * Callback for row clicks; the adapter only stores it, and the per-row click listener built in
   * onBindViewHolder receives the adapter together with the position, item and holder.
   */
  public interface SceneEditItemListener {

    void onItemClick(int position, SceneEditItem item, SceneEditViewHolder holder);
  }

  public interface SceneEditFocusListener {

    void onItemFocused(SceneEditItem item);

    void onItemUnfocused(SceneEditItem item);
  }

  /**
   * Key callback with the same per-row context as clicks, plus the KeyEvent; it returns a boolean
   * result.
   */
  public interface SceneEditKeyListener {

    boolean onItemKey(KeyEvent event, SceneEditItem item, SceneEditViewHolder holder);
  }

  /**
   * The constructor does not null-check the three listeners, only itemList.
   */
  public final SceneEditItemListener clickListener;

  public final SceneEditFocusListener focusListener;

  public final SceneEditKeyListener keyListener;

  /**
   * The list is stored by reference, not copied, so later changes to the caller's list are seen by
   * the adapter.
   */
  public SceneEditAdapter(List<SceneEditItem> itemList, SceneEditFocusListener focusListener, SceneEditItemListener clickListener, SceneEditKeyListener keyListener) {
    Intrinsics.checkNotNullParameter(itemList, "itemList");
    this.items = itemList;
    this.clickListener = clickListener;
    this.focusListener = focusListener;
    this.keyListener = keyListener;
  }

  /**
   * Public and reassignable; getItemCount, getItemViewType and onBindViewHolder all read it
   * directly.
   */
  public List<SceneEditItem> items;

  /**
   * Builds the holder for a view type by hand: 0 binds the radio-button layout as a
   * SelectMenuRowBinding, 1 the toggle-switch layout and 2 the seek-bar layout, each inflated
   * without attaching it to parent.
   */
  public static SceneEditViewHolder createSceneEditViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ViewBinding binding;
    switch (viewType) {
      case 0:
        return new SceneEditViewHolder(SelectMenuRowBinding.bind(inflater.inflate(R.layout.scene_edit_radio_button, parent, false)));
      case 1:
        var view = inflater.inflate(R.layout.scene_edit_toggle_switch, parent, false);
        var rootView = (ConstraintLayout) view;
        // id is moved forward before each child lookup, so the exception below names the first
        // missing child; for example, if name is found but toggle_switch is not, the message
        // reports toggle_switch.
        var id = R.id.name;
        var texts = (TextView) ViewBindings.findChildViewById(view, R.id.name);
        if (texts != null) {
          id = R.id.toggle_switch;
          var toggleSwitch = (Switch) ViewBindings.findChildViewById(view, R.id.toggle_switch);
          if (toggleSwitch != null) {
            // The root layout fills two of the binding's view slots.
            binding = new SceneEditToggleSwitchBinding(rootView, rootView, texts, toggleSwitch);
            return new SceneEditViewHolder(binding);
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      case 2:
        var view1 = inflater.inflate(R.layout.scene_edit_seek_bar, parent, false);
        var rootView1 = (ConstraintLayout) view1;
        // Same scheme as the toggle case: seek_bar is looked up first, then value.
        var id1 = R.id.seek_bar;
        var seekBar = (SeekBar) ViewBindings.findChildViewById(view1, R.id.seek_bar);
        if (seekBar != null) {
          id1 = R.id.value;
          var valueText = (TextView) ViewBindings.findChildViewById(view1, R.id.value);
          if (valueText != null) {
            binding = new SceneEditSeekBarBinding(rootView1, rootView1, seekBar, valueText);
            return new SceneEditViewHolder(binding);
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(id1)));
      default:
    }
    return createSceneEditViewHolder(parent, viewType);
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final int getItemViewType(int position) {
    // The enum ordinal is the view type passed to onCreateViewHolder, so the SceneEditItemViewType
    // order must stay 0 radio, 1 toggle, 2 seek bar to match its switch.
    return items.get(position).viewType.ordinal();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    var viewHolder = (SceneEditViewHolder) holder;
    var item = (SceneEditItem) items.get(position);
    Intrinsics.checkNotNullParameter(item, "item");
    ViewBinding binding = viewHolder.binding;
    // x records whether this is a radio row; it is tested again when each listener is attached.
    boolean x = binding instanceof SelectMenuRowBinding;
    var text = item.name;
    if (x) {
      SelectMenuRowBinding selectMenuRowBinding = (SelectMenuRowBinding) binding;
      selectMenuRowBinding.radioButton.setChecked(item.isChecked);
      selectMenuRowBinding.title.setText(text);
    } else if (binding instanceof SceneEditToggleSwitchBinding) {
      SceneEditToggleSwitchBinding sceneEditToggleSwitchBinding = (SceneEditToggleSwitchBinding) binding;
      sceneEditToggleSwitchBinding.name.setText(text);
      sceneEditToggleSwitchBinding.toggleSwitch.setChecked(item.isChecked);
    } else if (binding instanceof SceneEditSeekBarBinding) {
      SceneEditSeekBarBinding sceneEditSeekBarBinding = (SceneEditSeekBarBinding) binding;
      SeekBar seekBar = sceneEditSeekBarBinding.seekBar;
      // The range is set before the progress, so setProgress clamps against this item's min and
      // max instead of the range left over from a previously bound item; for example, min 0, max
      // 100 and value 50 show 50.
      seekBar.setMin(item.min);
      seekBar.setMax(item.max);
      var value = item.value;
      seekBar.setProgress(value);
      // D-pad key presses then move the bar by step; for example, step 5 takes 50 to 55.
      seekBar.setKeyProgressIncrement(item.step);
      // A new listener replaces the one from any earlier bind, so the value text follows this
      // holder's bar.
      seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(viewHolder, seekBar));
      // %02d pads to at least two digits: value 5 shows "05", and 100 shows "100".
      String formatted = String.format("%02d", Arrays.copyOf(new Object[] { Integer.valueOf(value) }, 1));
      Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
      sceneEditSeekBarBinding.value.setText(formatted);
    }
    // Focus, click and key listeners are rebuilt on every bind because they capture position and
    // item; a recycled row would otherwise report the item it showed before.
    var sceneEditFragment = new SceneItemFocusListener(position, this, item, viewHolder);
    View view = null;
    if (x) {
      view = ((SelectMenuRowBinding) binding).menuRow;
      view.setOnFocusChangeListener(sceneEditFragment);
    }
    else if (binding instanceof SceneEditToggleSwitchBinding) {
      view = ((SceneEditToggleSwitchBinding) binding).menuRow;
      view.setOnFocusChangeListener(sceneEditFragment);
    }
    else if (binding instanceof SceneEditSeekBarBinding) {
      view = ((SceneEditSeekBarBinding) binding).menuRow;
      view.setOnFocusChangeListener(sceneEditFragment);
    }
    var clickListener1 = new SceneItemClickListener(position, this, item, viewHolder);
    if (x) {
      view = ((SelectMenuRowBinding) binding).menuRow;
      view.setOnClickListener(clickListener1);
    }
    else if (binding instanceof SceneEditToggleSwitchBinding) {
      view = ((SceneEditToggleSwitchBinding) binding).menuRow;
      view.setOnClickListener(clickListener1);
    }
    else if (binding instanceof SceneEditSeekBarBinding) {
      view = ((SceneEditSeekBarBinding) binding).menuRow;
      view.setOnClickListener(clickListener1);
    }

    var sceneEditFragment1 = new SceneItemKeyListener(position, this, item, viewHolder);
    if (x) {
      view = ((SelectMenuRowBinding) binding).menuRow;
    } else if (binding instanceof SceneEditToggleSwitchBinding) {
      view = ((SceneEditToggleSwitchBinding) binding).menuRow;
    } else {
      // A binding of any other type gets no key listener, and the bind ends here.
      if (!(binding instanceof SceneEditSeekBarBinding))
        return;
      view = ((SceneEditSeekBarBinding) binding).menuRow;
    }
    ((View) view).setOnKeyListener(sceneEditFragment1);

  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSceneEditViewHolder(parent, viewType);
  }
}
