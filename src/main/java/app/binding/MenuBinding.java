/*
 * Attaches a MenuBindingBase to a layout with a title TextView and a VerticalGridView menu. The
 * constructor maps three slots, passes the grid and the title to the superclass, tags the view
 * with this binding and queues one rebind, whose only work is zeroing mDirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.draratro.dtv.seeds.iot.R;

/**
 * A static layout. Nothing is observed, onRebind is empty, and executeBindings() only clears the flag.
 */
public final class MenuBinding extends MenuBindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    public MenuBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        // Three slots: the root at 0, the title at 1 and the menu grid at 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(view, 3, MenuBinding.sViewsWithIds));
    }

    private MenuBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // The root, slot 0, is not passed to the superclass, so its tag is cleared directly from
        // the bindings array.
        super(bindingComponent, view, (VerticalGridView) bindings[2], (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, (Object) this);
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings() true until executeBindings() runs.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void onRebind() {
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final int fieldId, final Object object) {
        return false;
    }

    static {
        MenuBinding.sViewsWithIds.put(R.id.title, 1);
        MenuBinding.sViewsWithIds.put(R.id.menu, 2);
    }
}
