/*
 * Wires an inflated layout into a SetupLanguageBinding that has no bound expressions. The public
 * constructor maps the view tree into eight slots and hands five of them to the superclass. It
 * then marks the binding dirty and calls requestRebind(), so hasPendingBindings() is true until
 * the first executeBindings() pass zeroes the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.draratro.dtv.seeds.iot.R;

/**
 * A static layout. executeBindings() only clears the constructor's flag, and onFieldChange() never records a change.
 */
public final class AlexaPluginBinding extends SetupLanguageBinding {
    /**
     * Gives the bindings-array slot for each view id found under the root; slot 0, which is cast
     * to the root layout, is not listed.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    public AlexaPluginBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        // The count 8 is the array length, so slots 0 through 7 exist, matching the largest index
        // put into sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(view, 8, AlexaPluginBinding.sViewsWithIds));
    }

    private AlexaPluginBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // Slots 3, 2, 6 and 5 follow the root in the order the superclass takes them; slots 1, 4
        // and 7 are mapped but not passed on.
        super(bindingComponent, view, (TextView) bindings[3], (ConstraintLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[5]);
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
        AlexaPluginBinding.sViewsWithIds.put(R.id.guideline_top, 1);
        AlexaPluginBinding.sViewsWithIds.put(R.id.guidance_title, 2);
        AlexaPluginBinding.sViewsWithIds.put(R.id.annotation, 3);
        AlexaPluginBinding.sViewsWithIds.put(R.id.description, 4);
        AlexaPluginBinding.sViewsWithIds.put(R.id.plugin_name_alexa, 5);
        AlexaPluginBinding.sViewsWithIds.put(R.id.language_alexa, 6);
        AlexaPluginBinding.sViewsWithIds.put(R.id.guideline_bottom, 7);
    }
}
