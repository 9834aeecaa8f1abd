/*
 * One click listener shared by three adapters, with type choosing the branch. Type 0 casts the
 * adapter to SceneListAdapter and passes position and item to its longClickListener. Type 1 passes
 * the item to a SceneSettingsAdapter's focus listener as a selection, if that listener is set. Any
 * other value forwards position and item to a SelectMenuAdapter's host. adapter and item are
 * stored untyped, so the caller must pair each type with the matching adapter and item classes, or
 * the casts throw ClassCastException on click.
 */
package app.scene.edit;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.SelectMenuAdapter;
import app.menu.SelectMenuItem;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SceneItemClickListener2 implements View.OnClickListener {
  public final RecyclerView.Adapter adapter;
  public final int position;
  public final Object item;
  public final int type;

  public SceneItemClickListener2(RecyclerView.Adapter adapter, int position, Object item, int type) {
    this.type = type;
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    int position = this.position;
    Object obj = this.item;
    RecyclerView.Adapter adapter = this.adapter;
    switch (this.type) {
      case 0:
        // SceneListAdapter passes type 0 when it binds its rows, so its row clicks arrive here.
        SceneListAdapter listAdapter = (SceneListAdapter) adapter;
        SceneListItem item = (SceneListItem) obj;
        Intrinsics.checkNotNullParameter(listAdapter, "this$0");
        Intrinsics.checkNotNullExpressionValue(item, "item");
        ((SceneListAdapter) listAdapter).longClickListener.onItemLongClick(position, item);
        return;
      case 1:
        SceneSettingsAdapter settingsAdapter = (SceneSettingsAdapter) adapter;
        SceneSettingsItem settingsItem = (SceneSettingsItem) obj;
        DiffUtil.ItemCallback itemCallback = SceneSettingsAdapter.DIFF_CALLBACK;
        Intrinsics.checkNotNullParameter(settingsAdapter, "this$0");
        SceneSettingsAdapter.OnSettingFocusListener onSettingFocusListener = settingsAdapter.onSettingFocusListener;
        // With no listener set, the click does nothing.
        if (onSettingFocusListener != null) {
          Intrinsics.checkNotNullExpressionValue(settingsItem, "item");
          onSettingFocusListener.onSettingSelected(settingsItem);
        }
        return;
      default:
        SelectMenuAdapter selectMenuAdapter = (SelectMenuAdapter) adapter;
        SelectMenuItem selectMenuItem = (SelectMenuItem) obj;
        Intrinsics.checkNotNullParameter(selectMenuAdapter, "this$0");
        Intrinsics.checkNotNullParameter(selectMenuItem, "$item");
        // The host marks the row as selected and moves focus to the content pane.
        selectMenuAdapter.host.onItemClicked(position, selectMenuItem);
        return;
    }
  }
}
