/*
 * Shows a scene list through a ListAdapter, with four row kinds chosen by the ordinal of each
 * SceneListItem's itemViewType: 0 a title row, 1 a scene row with name and description, 2 a row
 * from scene_list_row_line with no text, and 3 a single-text row. Lists are diffed with
 * DIFF_CALLBACK, and binding runs only through the payload overload. In that overload, a
 * ScenePayload sets the selected state and accessibility importance of type 1 and 3 rows, and
 * those rows get new focus and click listeners on each bind. onCreateViewHolder builds each
 * binding by hand and throws if a required child view is missing.
 */
package app.scene.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import app.binding.LinearRootBinding;
import app.binding.LinearTitleBinding;
import app.binding.MenuRowTitleBinding;
import app.binding.SceneListRowBinding;
import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuRowView;

import java.util.ArrayList;
import java.util.List;

import androidx.viewbinding.ViewBindings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SceneListAdapter extends ListAdapter {

  /**
   * Payload for a partial rebind; the only constructor sets isSelected to true, so instances
   * differ only in hasSceneListFocus.
   */
  public static final class ScenePayload {

    public final boolean isSelected;

    public final boolean hasSceneListFocus;

    public ScenePayload(boolean hasSceneListFocus) {
      this.isSelected = true;
      this.hasSceneListFocus = hasSceneListFocus;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if ((other instanceof ScenePayload)) {
        ScenePayload payload = (ScenePayload) other;
        if (isSelected != payload.isSelected) {
          return false;
        }
        return hasSceneListFocus == payload.hasSceneListFocus;
      }
      return false;
    }

    @Override
    public String toString() {
      var stringBuilder = new StringBuilder("Payload(isSelected=");
      stringBuilder.append(isSelected);
      stringBuilder.append(", hasSceneListFocus=");
      stringBuilder.append(hasSceneListFocus);
      stringBuilder.append(")");
      return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
      int selected = isSelected ? 1 : 0;
      int focus = hasSceneListFocus ? 1 : 0;
      // For example, selected with focus gives 1*31+1 = 32, and selected without focus gives 31.
      return selected * 31 + focus;
    }
  }

  /**
   * clickListener is only stored here, while longClickListener is the one SceneItemClickListener2
   * calls when a row is clicked.
   */
  public final OnItemSelectedListener clickListener;
  public final OnItemClickListener longClickListener;

  public SceneListAdapter(OnItemSelectedListener clickListener, OnItemClickListener longlickListener) {
    super(DIFF_CALLBACK);
    this.clickListener = clickListener;
    this.longClickListener = longlickListener;
  }

  @Override
  public final int getItemViewType(int position) {
    // The ordinals must match the cases in onCreateViewHolder and onBindViewHolder: 0 title, 1
    // scene row, 2 line row, 3 text row.
    return ((SceneListItem)getCurrentList().get(position)).itemViewType.ordinal();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SceneSettingViewHolder viewHolder = (SceneSettingViewHolder) holder;
    // Binding without payloads is not supported; RecyclerView calls the overridden payload
    // overload, and this method throws if it is reached.
    throw new AssertionError("Use onBindViewHolder(Holder, Int, MutableList<Any>) instead");
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    SceneSettingViewHolder sceneSettingViewHolder = (SceneSettingViewHolder)holder;
    Intrinsics.checkNotNullParameter(payloads, "payloads");
    SceneListItem sceneListItem = (SceneListItem)getCurrentList().get(position);
    int ordinal = sceneListItem.itemViewType.ordinal();
    ViewBinding binding = sceneSettingViewHolder.binding;
    if (ordinal != 0) {
      // An ordinal outside 0 to 3 throws NoWhenBranchMatchedException.
      if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
        throw new NoWhenBranchMatchedException();
      }
      // view type 2 rows get no selection state and no listeners
      if (ordinal != 2) {
        // Only the first ScenePayload counts, and other payload objects are ignored; a full rebind
        // with empty payloads finds none and clears the selected state.
        ArrayList arrayList = new ArrayList();
        for (Object next : payloads) {
          if (next instanceof ScenePayload) {
            arrayList.add(next);
          }
        }
        ScenePayload payload = (ScenePayload) kotlin.collections.CollectionsKt.firstOrNull(arrayList);
        if (payload == null) {
          (binding.getRoot()).setSelected(false);
        } else {
          View root = (binding.getRoot());
          // 0 = IMPORTANT_FOR_ACCESSIBILITY_AUTO, 4 = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
          int n = payload.hasSceneListFocus ? 0 : 4;
          root.setImportantForAccessibility(n);

          // Selection is shown only while focus is outside the list; for example,
          // ScenePayload(false) marks the row selected, and while focus is inside the list the
          // selected flag is left unchanged.
          if (payload.hasSceneListFocus != true)
            (binding.getRoot()).setSelected(payload.isSelected);
        }

        (binding.getRoot()).setOnFocusChangeListener((View.OnFocusChangeListener)(new SceneItemFocusListener(sceneSettingViewHolder, this, position, sceneListItem, 1)));
        (binding.getRoot()).setOnClickListener((View.OnClickListener)(new SceneItemClickListener2(this, position, sceneListItem, 0)));
      }
    }
    // Text binding runs for all four types after any listener setup: title and text rows get the
    // name, and line rows have nothing to set.
    boolean z = binding instanceof SceneListRowBinding;
    String name = sceneListItem.name;
    TextView textView;
    if (z) {
      SceneListRowBinding rowBinding = (SceneListRowBinding)binding;
      (rowBinding.name).setText(name);
      // The description is built from the scene_list_description format with the name, passed
      // through CoroutineUtils.wrap with quote characters, and stored back in name, so the shared
      // setText below writes it into the description view.
      name = CoroutineUtils.wrap("\"", rowBinding.root.getContext().getString(R.string.scene_list_description, name), "\"");
      textView = rowBinding.description;
    } else if (binding instanceof MenuRowTitleBinding) {
      textView = ((MenuRowTitleBinding)binding).title;
    } else if (binding instanceof LinearTitleBinding) {
      textView = ((LinearTitleBinding)binding).title;
    } else if ((binding instanceof LinearRootBinding)) {
      return;
    } else {
      // Only the four binding classes created in onCreateViewHolder are accepted here.
      throw new AssertionError("unexpected view binding");
    }
    textView.setText(name);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // For type 1, description is looked up first and id is switched to it if that lookup fails, so
    // the exception names whichever child is missing.
    int id = R.id.name;
    ViewBinding rowBinding;

    if (type != 0) {
      if (type == 1) {
        View rowView = inflater.inflate(R.layout.scene_list_row, parent, false);
        LinearLayout root = (LinearLayout) rowView;
        TextView description = (TextView)ViewBindings.findChildViewById(rowView, R.id.description);
        if (description != null) {
          TextView nameView = (TextView)ViewBindings.findChildViewById(rowView, id);
          if (nameView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(rowView.getResources().getResourceName(id)));
          }
          rowBinding = new SceneListRowBinding(root, description, nameView);
        } else {
          id = R.id.description;
          throw new NullPointerException(
                  "Missing required view with ID: ".concat(rowView.getResources().getResourceName(id)));
        }
      } else {
        switch (type) {
          case 3:
            View textRowView = inflater.inflate(R.layout.scene_list_row_text, parent, false);
            LinearLayout textLayout = (LinearLayout)textRowView;
            id = R.id.name;
            TextView textNameView = (TextView)ViewBindings.findChildViewById(textRowView, id);
            if (textNameView != null)
              rowBinding = new LinearTitleBinding(textLayout, textNameView);
            else
              throw new NullPointerException(
                      "Missing required view with ID: ".concat(textRowView.getResources().getResourceName(id)));
            break;
          case 2:
            View lineView = inflater.inflate(R.layout.scene_list_row_line, parent, false);
            if ((LinearLayout)lineView == null)
              throw new NullPointerException("rootView");
            rowBinding = new LinearRootBinding((LinearLayout) lineView);
            break;

          default: {
            // Types other than 0 to 3 are rejected here as well as during binding.
            throw new IllegalArgumentException("Unsupported value is set for viewType of SceneListItem");
          }
        }
      }

    } else {
      // Type 0 uses a SelectMenuRowView as the root, bound together with its title child.
      View titleView = inflater.inflate(R.layout.scene_list_row_title, parent, false);
      SelectMenuRowView menuRow = (SelectMenuRowView) titleView;
      int titleId = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(titleView, titleId);

      if (title != null) {
        rowBinding = new MenuRowTitleBinding(menuRow, title);
      } else {
        throw new NullPointerException("Missing required view with ID: ".concat(titleView.getResources().getResourceName(titleId)));
      }
    }

    return (RecyclerView.ViewHolder) new SceneSettingViewHolder(rowBinding);
  }

  public interface OnItemSelectedListener {
    void onItemClick(int position, SceneListItem item);
  }

  public interface OnItemClickListener {
    void onItemLongClick(int position, SceneListItem item);
  }

  /**
   * DiffUtil calls areContentsTheSame only after areItemsTheSame returned true, which requires
   * matching view types, so the check at its start holds for those calls.
   */
  public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
      var oldListItem = (SceneListItem) oldItem;
      var newListItem = (SceneListItem) newItem;
      if (oldListItem.itemViewType != newListItem.itemViewType) {
        throw new IllegalStateException("Check failed.".toString());
      }
      int ordinal = oldListItem.itemViewType.ordinal();
      if (ordinal != 0) {
        if (ordinal == 1) {
          // Scene rows compare only name and sceneId, so changes to other fields do not trigger a
          // rebind; every other type uses full equals.
          return Intrinsics.areEqual(oldListItem.name, newListItem.name) && Intrinsics.areEqual(oldListItem.sceneId, newListItem.sceneId);
        }
        if (ordinal != 2 && ordinal != 3) {
          throw new NoWhenBranchMatchedException();
        }
      }
      return Intrinsics.areEqual(oldListItem, newListItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
      var oldListItem = (SceneListItem) oldItem;
      var newListItem = (SceneListItem) newItem;

      // Items of different view types are never the same item. Line rows (2) match only the same
      // instance, and the other types match by name, so two scenes with the same name count as one
      // item.
      if (oldListItem.itemViewType == newListItem.itemViewType) {
        int ordinal = oldListItem.itemViewType.ordinal();
        if (ordinal != 0 && ordinal != 1) {
          if (ordinal == 2) {
            return oldListItem == newListItem;
          }
          if (ordinal != 3) {
            throw new NoWhenBranchMatchedException();
          }
        }
        return Intrinsics.areEqual(oldListItem.name, newListItem.name);
      }

      return false;
    }
  };
}
