package app.scene.edit;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.leanback.widget.VerticalGridView;

import app.binding.SceneSettingsFragmentBinding;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneSettingsFragment;

/**
 * Accessibility delegate for the settings grid. It reads the fragment's binding each time node
 * info is built, so it should only run while that binding is set.
 */
public final class SceneSettingsAccessibilityDelegate extends androidx.recyclerview.widget.c0_2 {
    public final SceneSettingsFragment fragment;

    public SceneSettingsAccessibilityDelegate(SceneSettingsFragment sceneSettingsFragment, VerticalGridView verticalGridView) {
        super(verticalGridView);
        this.fragment = sceneSettingsFragment;
    }

    @Override // androidx.recyclerview.widget.c0_2
    public final void d(View view, j0.d_2 info) {
        ob.d_2.f(view, "host");
        // The base info is filled in first, so the removal below acts on the actions it has added.
        super.d(view, info);
        SceneSettingsFragmentBinding binding = this.fragment.binding;
        ob.d_2.c(binding);
        // Nothing to scroll back to when the first entry is selected
        if (binding.settingsList.getSelectedPosition() == 0) {
            info.a.removeAction((AccessibilityNodeInfo.AccessibilityAction) j0.d_2.a_2.k.a);
        }
    }
}
