/*
 * Announces a scene settings row to accessibility services when the adapter binds the row selected
 * in the settings grid while the fragment's focus state is 4. The text is the row's name and value
 * joined by a newline. It is sent as an announcement event only when an AccessibilityManager is
 * present and enabled.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import app.binding.SceneSettingsFragmentBinding;
import app.binding.SceneSettingsRowBinding;

import kotlin.jvm.internal.Intrinsics;

import app.scene.edit.SceneEditViewHolder;
import app.scene.edit.SceneSettingsAdapter;

public final class SceneItemAccessibilityListener implements SceneSettingsAdapter.OnItemBoundListener {

    public final SceneSettingsFragment fragment;

    public SceneItemAccessibilityListener(SceneSettingsFragment sceneSettingsFragment) {
        this.fragment = sceneSettingsFragment;
    }

    @Override
    public final void onItemBound(int position, SceneEditViewHolder sceneEditViewHolder) {
        int initialState = SceneSettingsFragment.initialState;
        SceneSettingsFragment sceneSettingsFragment = this.fragment;
        Integer num = (Integer) sceneSettingsFragment.getFocusViewModel().getFocusState().getValue();
        // A null state or any state other than 4 returns with nothing sent.
        if (num != null && num.intValue() == 4) {
            SceneSettingsFragmentBinding binding = sceneSettingsFragment.binding;
            // The fragment binding must be non-null here; checkNotNull throws otherwise.
            Intrinsics.checkNotNull(binding);
            // Rows bound at any position other than the grid's selected one are ignored.
            if (binding.settingsGrid.getSelectedPosition() == position) {
                SceneSettingsFragmentBinding sceneSettingsFragmentBinding = sceneSettingsFragment.binding;
                Intrinsics.checkNotNull(sceneSettingsFragmentBinding);
                androidx.viewbinding.ViewBinding rowBinding = sceneEditViewHolder.binding;
                // Row bindings of any other type are skipped.
                if (rowBinding instanceof SceneSettingsRowBinding) {
                    SceneSettingsRowBinding sceneSettingsRowBinding = (SceneSettingsRowBinding) rowBinding;
                    TextView textView = sceneSettingsRowBinding.name;
                    Context context = sceneSettingsFragmentBinding.settingsGrid.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    CharSequence title = textView.getText();
                    CharSequence statusText = sceneSettingsRowBinding.value.getText();
                    // A null value becomes empty text, so name Lights with value On gives Lights,
                    // a newline and On, while a null value gives Lights followed by a bare
                    // newline.
                    if (statusText == null) {
                        statusText = "";
                    }
                    String text = title + "\n" + ((Object) statusText);
                    Intrinsics.checkNotNullParameter(text, "text");
                    AccessibilityManager accessibilityManager = context.getSystemService(AccessibilityManager.class);
                    if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                        // 16384 is AccessibilityEvent.TYPE_ANNOUNCEMENT
                        AccessibilityEvent event = AccessibilityEvent.obtain(16384);
                        // The event's text list is cleared before adding, so it carries only this
                        // string.
                        event.getText().clear();
                        event.getText().add(text);
                        event.setEnabled(true);
                        // The package name is taken from the grid's context.
                        event.setPackageName(context.getPackageName());
                        accessibilityManager.sendAccessibilityEvent(event);
                    }
                }
            }
        }
    }
}
