/*
 * Attaches a SetupLoginGuideBinding to a root ConstraintLayout that holds one WebView. The
 * constructor maps two slots, hands the WebView, the root and the binding component to the
 * superclass, tags the view with this binding and calls requestRebind(). From then on,
 * hasPendingBindings() is true until executeBindings() clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.draratro.dtv.seeds.iot.R;

/**
 * Has no bound expressions. executeBindings() only clears the flag and onFieldChange() returns false, so nothing observed
 * ever marks it dirty again.
 */
public final class LoginGuideBinding extends SetupLoginGuideBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    public LoginGuideBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(view, 2, LoginGuideBinding.sViewsWithIds));
    }

    private LoginGuideBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(view, (WebView) bindings[1], (ConstraintLayout) bindings[0], bindingComponent);
        // super.layout is slot 0 as passed above, so this clears the root's tag after mapBindings
        // has already read the tree.
        super.layout.setTag((Object) null);
        view.setTag(R.id.dataBinding, (Object) this);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        // Only the WebView id is listed; slot 0 holds the root.
        LoginGuideBinding.sViewsWithIds.put(R.id.login_guide_webview, 1);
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
}
