/*
 * Trims the accessibility actions of the scene edit grid: after the standard RecyclerView node
 * setup, the scroll-backward action is removed whenever the fragment's grid has position 0
 * selected, so that action is not offered at the top of the grid.
 */
package app.scene.edit;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import app.binding.ProgressingFragmentBinding;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SceneEditAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {

  public final SceneEditFragment fragment;

  public SceneEditAccessibilityDelegate(SceneEditFragment fragment, VerticalGridView itemView) {
    super(itemView);
    this.fragment = fragment;
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    Intrinsics.checkNotNullParameter(host, "host");
    super.onInitializeAccessibilityNodeInfo(host, info);
    ProgressingFragmentBinding binding = fragment.getBinding();
    // The fragment's binding must exist whenever accessibility builds this node, or checkNotNull
    // throws; its guidelineView field is read as the VerticalGridView whose selection decides the
    // result.
    Intrinsics.checkNotNull(binding);
    if (((VerticalGridView)binding.guidelineView).getSelectedPosition() == 0) {
      AccessibilityNodeInfoCompat.AccessibilityActionCompat action = AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD;
      info.removeAction(action);
    }
  }
}
