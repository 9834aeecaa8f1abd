/*
 * Focus handler shared by three list adapters and chosen by kind: 0 for scene-edit rows, 1 for
 * scene-list rows, and any other value for scene-settings rows. On gaining focus, each branch
 * moves accessibility focus onto the row and notifies its adapter's listener; only kind 0 also
 * reports focus loss. The three stored objects change role with kind and each branch casts them
 * back, so a mismatched combination fails with ClassCastException.
 */
package app.scene.edit;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SceneEditSeekBarBinding;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditItemViewType;

public final class SceneItemFocusListener implements View.OnFocusChangeListener {
    public final int position;
    /**
     * Roles depend on kind. For 0, primary is the item, secondary the holder and tertiary the
     * adapter. Otherwise primary is the holder, secondary the adapter and tertiary the item.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int kind;

    public SceneItemFocusListener(int position, SceneEditAdapter adapter,
                                  SceneEditItem item, SceneEditViewHolder holder) {
        // Always kind 0, so this constructor only feeds the scene-edit branch.
        this.kind = 0;
        this.primary = item;
        this.secondary = holder;
        this.tertiary = adapter;
        this.position = position;
    }

    public SceneItemFocusListener(RecyclerView.ViewHolder primary,
                                  androidx.recyclerview.widget.ListAdapter secondary, int position, Object tertiary, int quaternary) {
        // Any kind other than 0 or 1 falls through to the settings branch.
        this.kind = quaternary;
        this.primary = primary;
        this.secondary = secondary;
        this.position = position;
        this.tertiary = tertiary;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0: {
                final SceneEditItem item = (SceneEditItem) primary;
                final SceneEditViewHolder holder = (SceneEditViewHolder) secondary;
                final SceneEditAdapter adapter = (SceneEditAdapter) tertiary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Read on every focus change, so each event goes to whatever listener the adapter
                // holds at that moment.
                SceneEditAdapter.SceneEditFocusListener focusListener = adapter.focusListener;
                if (hasFocus) {
                    androidx.viewbinding.ViewBinding binding = holder.binding;
                    View target;
                    // Seek bar rows move accessibility focus onto the bar itself
                    if (item.viewType == SceneEditItemViewType.SEEK_BAR) {
                        // A seek bar row whose binding is not a SceneEditSeekBarBinding gets no
                        // accessibility action, but onItemFocused is still called below.
                        SceneEditSeekBarBinding seekBarBinding;
                        if (binding instanceof SceneEditSeekBarBinding) {
                            seekBarBinding = (SceneEditSeekBarBinding) binding;
                        } else {
                            seekBarBinding = null;
                        }
                        if (seekBarBinding != null) {
                            target = seekBarBinding.seekBar;
                        } else {
                            target = null;
                        }
                    } else {
                        target = binding.getRoot();
                    }
                    if (target != null) {
                        // ACTION_ACCESSIBILITY_FOCUS with no arguments asks the accessibility
                        // service to move its focus to the target view.
                        target.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction
                                .ACTION_ACCESSIBILITY_FOCUS.getId(), null);
                    }
                    focusListener.onItemFocused(item);
                } else {
                    // Losing focus reports onItemUnfocused for the same item, so the listener sees
                    // both the gain and the loss.
                    focusListener.onItemUnfocused(item);
                }
                return;
            }

            case 1: {
                final SceneSettingViewHolder header =
                        (SceneSettingViewHolder) primary;
                final SceneListAdapter sceneListAdapter =
                        (SceneListAdapter) secondary;
                final SceneListItem sceneListItem =
                        (SceneListItem) tertiary;
                androidx.recyclerview.widget.DiffUtil.ItemCallback diffCallback = SceneListAdapter.DIFF_CALLBACK;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(header, "$holder");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sceneListAdapter, "this$0");
                // Here focus alone acts as a click. Gaining focus clears the row's selected state,
                // moves accessibility focus to it and calls the adapter's onItemClick with the
                // stored position and item. Losing focus does nothing.
                if (hasFocus) {
                    final androidx.viewbinding.ViewBinding binding = header.binding;
                    binding.getRoot().setSelected(false);
                    binding.getRoot().performAccessibilityAction(
                            AccessibilityNodeInfo.AccessibilityAction
                                    .ACTION_ACCESSIBILITY_FOCUS.getId(),
                            null);

                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sceneListItem, "item");
                    // The position is the one captured when the listener was built, not re-read
                    // from the holder.
                    sceneListAdapter.clickListener.onItemClick(position, sceneListItem);
                }
                return;
            }

            // Unlike kind 1, this branch only notifies when the adapter has an
            // onSettingClickListener. With a null listener, focus only moves accessibility focus.
            default: {
                final SceneEditViewHolder holder =
                        (SceneEditViewHolder) primary;
                final SceneSettingsAdapter settingsAdapter =
                        (SceneSettingsAdapter) secondary;
                final SceneSettingsItem sceneSettingsItem =
                        (SceneSettingsItem) tertiary;
                androidx.recyclerview.widget.DiffUtil.ItemCallback diffCallback = SceneSettingsAdapter.DIFF_CALLBACK;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsAdapter, "this$0");
                if (hasFocus) {
                    androidx.viewbinding.ViewBinding binding = holder.binding;
                    binding.getRoot().performAccessibilityAction(
                            AccessibilityNodeInfo.AccessibilityAction
                                    .ACTION_ACCESSIBILITY_FOCUS.getId(),
                            null);
                    SceneSettingsAdapter.OnSettingClickListener
                            listener = settingsAdapter.onSettingClickListener;
                    if (listener != null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sceneSettingsItem, "item");
                        listener.onSettingSelected(sceneSettingsItem);
                    }
                }
                return;

            }
        }
    }
}
