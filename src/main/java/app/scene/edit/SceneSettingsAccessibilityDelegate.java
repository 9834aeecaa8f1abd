/*
 * Accessibility delegate for the scene settings grid. It takes the standard RecyclerView node info
 * and drops the scroll-backward action while the first grid entry is selected.
 */
package app.scene.edit;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import app.binding.SceneSettingsFragmentBinding;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneSettingsFragment;

public final class SceneSettingsAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
    public final SceneSettingsFragment fragment;

    public SceneSettingsAccessibilityDelegate(SceneSettingsFragment sceneSettingsFragment, VerticalGridView verticalGridView) {
        super(verticalGridView);
        this.fragment = sceneSettingsFragment;
    }

    @Override // RecyclerViewAccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "host");
        // The base call fills in the standard actions first, so the removal below has something to
        // act on.
        super.onInitializeAccessibilityNodeInfo(view, info);
        SceneSettingsFragmentBinding binding = this.fragment.binding;
        // The binding is read from the fragment on every call; if it is null, this check throws
        // before the grid is reached.
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        // Nothing to scroll back to when the first entry is selected
        if (binding.settingsGrid.getSelectedPosition() == 0) {
            info.removeAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
        }
    }
}
