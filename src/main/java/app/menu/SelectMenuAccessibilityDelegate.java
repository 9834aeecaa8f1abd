/*
 * Adjusts the accessibility info built for the menu grid: after the RecyclerView delegate fills in
 * the defaults, the backward-scroll action is removed whenever the fragment's stored selection is
 * row 0.
 */
package app.menu;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuFragment;

public final class SelectMenuAccessibilityDelegate
extends RecyclerViewAccessibilityDelegate {
    public final SelectMenuFragment fragment;

    public SelectMenuAccessibilityDelegate(SelectMenuFragment selectMenuFragment, VerticalGridView verticalGridView) {
        super(verticalGridView);
        this.fragment = selectMenuFragment;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "host");
        super.onInitializeAccessibilityNodeInfo(host, info);
        Integer selectedPosition = this.fragment.getSelectedIndex();
        // A null selection or any other index keeps every action the superclass added, and the
        // Integer is unboxed only after the null check, so a missing selection cannot throw here.
        if (selectedPosition != null && selectedPosition.intValue() == 0) {
            info.removeAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
        }
    }
}
