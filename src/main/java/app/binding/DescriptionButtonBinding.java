/*
 * Wires an inflated layout into a JalbeVikDialogBinding that holds a button and two text views.
 * The constructor maps four slots, passes all of them to the superclass, sets one dirty bit and
 * calls requestRebind(). After that, hasPendingBindings() reports true only until
 * executeBindings() runs once.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.draratro.dtv.seeds.iot.R;

/**
 * A static layout. executeBindings() only clears the flag and onFieldChange() returns false, so no data change rebinds it.
 */
public final class DescriptionButtonBinding extends JalbeVikDialogBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    public DescriptionButtonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        // Four slots: the root at 0, plus the title, button and description ids at 1, 2 and 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(view, 4, DescriptionButtonBinding.sViewsWithIds));
    }

    private DescriptionButtonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // The superclass receives slot 2 as the Button, slots 3 and 1 as text views and slot 0 as
        // the root layout, so the argument order differs from the slot order.
        super(bindingComponent, view, (Button) bindings[2], (TextView) bindings[3], (ConstraintLayout) bindings[0], (TextView) bindings[1]);
        this.rootLayout.setTag((Object) null);
        view.setTag(R.id.dataBinding, (Object) this);
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
    public final boolean onFieldChange(final int localFieldId, final int fieldId, final Object object) {
        return false;
    }

    static {
        DescriptionButtonBinding.sViewsWithIds.put(R.id.title, 1);
        DescriptionButtonBinding.sViewsWithIds.put(R.id.button, 2);
        DescriptionButtonBinding.sViewsWithIds.put(R.id.description, 3);
    }
}
