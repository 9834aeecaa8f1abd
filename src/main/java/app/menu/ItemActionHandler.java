/*
 * Reacts to a menu row gaining focus: it makes sure the fragment's navigation controller has a
 * graph, navigates with the item's action when the focused row isn't already marked selected,
 * moves the selected mark from the stored row to this one, and stores the new index. Each read of
 * navController or binding throws if the fragment has not set it yet.
 */
package app.menu;

import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.leanback.widget.VerticalGridView;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuFragment;

import app.binding.MenuBindingBase;

import kotlin.jvm.internal.Intrinsics;

public final class ItemActionHandler
implements SelectMenuAdapter.ItemActionListener {
    public final SelectMenuFragment fragment;

    public ItemActionHandler(SelectMenuFragment selectMenuFragment) {
        this.fragment = selectMenuFragment;
    }

    @Override
    public final void onItemFocused(int position, SelectMenuItem item) {
        SelectMenuFragment fragment = this.fragment;
        // throwUninitializedPropertyAccessException always throws, so the following throw null is
        // never reached and navController is non-null from here on.
        NavController navController = fragment.navController;
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
        // On IllegalStateException from getGraph(), a graph is inflated from
        // setting_device_content_navigation, given this item's fragmentId, and installed on the
        // controller.
        try {
            navController.getGraph();
        }
        catch (IllegalStateException illegalStateException) {
            NavGraph graph = navController.getNavInflater().inflate(R.navigation.setting_device_content_navigation);
            graph.setStartDestination(item.fragmentId);
            navController.setGraph(graph, null);
        }
        MenuBindingBase binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewGroup menu = binding.menu;
        Intrinsics.checkNotNullExpressionValue(menu, "binding.menu");
        // ViewGroupKt.get throws IndexOutOfBoundsException for an index at or past getChildCount,
        // so every row lookup here is guarded by a child-count check and skipped when no child
        // view exists.
        if (menu.getChildCount() > position) {
            MenuBindingBase binding1 = fragment.binding;
            if (binding1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            VerticalGridView menu1 = binding1.menu;
            Intrinsics.checkNotNullExpressionValue(menu1, "binding.menu");
            // This test runs before the selection moves, so it sees the old state: focusing row 3
            // while row 2 is selected navigates to item.actionId, but focus returning to row 3
            // once it is already selected does not navigate again.
            if (!ViewGroupKt.get(menu1, position).isSelected()) {
                navController.navigate(item.actionId, null, null);
            }
        }
        // The previously stored row is cleared before the new one is marked, so when both are the
        // same position that row still ends up selected.
        Integer selectedPosition = fragment.getSelectedIndex();
        if (selectedPosition != null) {
            int previous = selectedPosition.intValue();
            MenuBindingBase binding1 = fragment.binding;
            if (binding1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ViewGroup menu1 = binding1.menu;
            Intrinsics.checkNotNullExpressionValue(menu1, "binding.menu");
            if (menu1.getChildCount() > previous) {
                MenuBindingBase binding2 = fragment.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                VerticalGridView menu2 = binding2.menu;
                Intrinsics.checkNotNullExpressionValue(menu2, "binding.menu");
                ViewGroupKt.get(menu2, previous).setSelected(false);
            }
        }
        MenuBindingBase binding1 = fragment.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewGroup menu1 = binding1.menu;
        Intrinsics.checkNotNullExpressionValue(menu1, "binding.menu");
        if (menu1.getChildCount() > position) {
            MenuBindingBase binding2 = fragment.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            VerticalGridView menu2 = binding2.menu;
            Intrinsics.checkNotNullExpressionValue(menu2, "binding.menu");
            ViewGroupKt.get(menu2, position).setSelected(true);
        }
        // The stored index is what the next focus event treats as the previous row, and what
        // SelectMenuAccessibilityDelegate and SelectMenuObserver read.
        fragment.setSelectedIndex(position);
    }

    /**
     * Losing focus changes nothing, so the selected mark and stored index stay on the last focused
     * row.
     */
    @Override
    public final void onItemUnfocused(SelectMenuItem selectMenuItem) {
    }
}
