/*
 * Observer for SelectMenuFragment whose behavior is chosen by kind: kind 0 takes an item list and
 * copies it into the adapter's rows, and any other kind takes an Integer state that sets the
 * root's accessibility importance, may refocus the selected row, and fades fadeView in or out.
 */
package app.menu;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import app.binding.MenuBindingBase;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuFragment;

import java.util.List;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import kotlin.jvm.internal.Intrinsics;

public final class SelectMenuObserver
implements Observer {
    public final SelectMenuFragment fragment;
    public final int kind;

    public SelectMenuObserver(SelectMenuFragment selectMenuFragment, int kind) {
        this.kind = kind;
        this.fragment = selectMenuFragment;
    }

    @Override
    public final void onChanged(Object object) {
        int kind = this.kind;
        SelectMenuFragment selectMenuFragment = this.fragment;
        switch (kind) {
            case 0: {
                List list = (List)object;
                Intrinsics.checkNotNullParameter(selectMenuFragment, "this$0");
                SelectMenuAdapter adapter = selectMenuFragment.adapter;
                // If the adapter has not been created yet, this list update is dropped rather than
                // queued.
                if (adapter != null) {
                    Intrinsics.checkNotNullExpressionValue(list, "itemList");
                    // The rows are copied in with clear and addAll, so the adapter never holds the
                    // observed list itself.
                    List items = adapter.items;
                    items.clear();
                    items.addAll(list);
                    adapter.d();
                }
                return;
            }
            default: {
                Integer state = (Integer)object;
                Intrinsics.checkNotNullParameter(selectMenuFragment, "this$0");
                // A null state counts as not 0: the root is set to 4, which hides it and its
                // descendants from accessibility, while state 0 sets it back to 1 and moves focus
                // to the stored selected row.
                if (state == null || state.intValue() != 0) {
                    ViewDataBinding binding = selectMenuFragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.getRoot().setImportantForAccessibility(4);
                } else {
                    ViewDataBinding binding = selectMenuFragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.getRoot().setImportantForAccessibility(1);
                    Integer selectedPosition = selectMenuFragment.getSelectedIndex();
                    if (selectedPosition != null) {
                        int index = selectedPosition.intValue();
                        MenuBindingBase binding1 = selectMenuFragment.binding;
                        if (binding1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ViewGroup menu = binding1.menu;
                        Intrinsics.checkNotNullExpressionValue(menu, "binding.menu");
                        // The focus request is skipped when the stored index has no child view,
                        // since ViewGroupKt.get would throw for it.
                        if (menu.getChildCount() > index) {
                            MenuBindingBase binding2 = selectMenuFragment.binding;
                            if (binding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            VerticalGridView menu1 = binding2.menu;
                            Intrinsics.checkNotNullExpressionValue(menu1, "binding.menu");
                            androidx.core.view.ViewGroupKt.get(menu1, index).requestFocus();
                        }
                    }
                }
                // visible is true exactly for state 0 or 1; for example, state 1 keeps
                // accessibility hidden yet fades in, while state 2 or null fades out.
                boolean visible = !((state == null || state.intValue() != 0) && (state == null || state.intValue() != 1));
                MenuBindingBase binding = selectMenuFragment.binding;
                float alpha;
                float target;
                if (visible) {
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    alpha = binding.fadeView.getAlpha();
                    target = 1.0f;
                } else {
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    alpha = binding.fadeView.getAlpha();
                    target = 0.0f;
                }
                // The animation runs from fadeView's current alpha to the target, so an alpha
                // already at the target, such as 1.0 to 1.0, shows no change; every update goes to
                // a DataLoaderRepository listener made for this fragment.
                ValueAnimator animator = ValueAnimator.ofFloat(alpha, target);
                animator.addUpdateListener(new DataLoaderRepository(selectMenuFragment));
                animator.start();
                return;
            }
        }
    }
}
