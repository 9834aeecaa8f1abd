/*
 * One Observer class serving two observed values of SceneListFragment, chosen by eventType: 0
 * handles a focus state, and any other value handles a selected index. For state 2 or 3 the grid
 * is marked not important for accessibility and the fragment requests list focus. For any other
 * state, including null, the grid and its descendants are hidden from accessibility.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui;

import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.Observer;

import app.binding.GridBinding;

import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

public final class SceneListObserver implements Observer {
    public final int eventType;
    public final SceneListFragment fragment;

    public SceneListObserver(SceneListFragment fragment, int eventType) {
        this.eventType = eventType;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int eventType = this.eventType;
        SceneListFragment fragment = this.fragment;
        switch (eventType) {
            case 0: {
                Integer state = (Integer) obj;
                int initialIndex = SceneListFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // For example, state 3 sets importance 2 (View.IMPORTANT_FOR_ACCESSIBILITY_NO) and
                // requests focus, while state 1 sets 4
                // (View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) and returns without
                // requesting focus.
                if ((state != null && state.intValue() == 2) || (state != null && state.intValue() == 3)) {
                    GridBinding binding = fragment.binding;
                    // The binding must be set before this observer fires; otherwise it throws
                    // UninitializedPropertyAccessException.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((VerticalGridView) binding.root).setImportantForAccessibility(2);
                    fragment.launchRequestListFocus();
                    return;
                } else {
                    GridBinding binding2 = fragment.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((VerticalGridView) binding2.root).setImportantForAccessibility(4);
                    return;
                }
            }
            default: {
                // Unboxing assumes a non-null Integer; a null value throws NullPointerException.
                int intValue = ((Integer) obj).intValue();
                int initialIndex = SceneListFragment.INITIAL_INDEX;
                fragment.updateSelectedItem(intValue);
                return;
            }
        }
    }
}
