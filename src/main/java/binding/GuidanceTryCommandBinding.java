/*
 * Data binding for a layout that holds a web view inside a constraint layout. Setting
 * tryCommandUrl raises dirty bit 1 and requests a rebind. executeBindings later takes and clears
 * the flags, then loads the URL into the web view. The flags are read and written only under the
 * binding's own lock, so a setter and a rebind pass never see half-updated flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draratro.dtv.seeds.iot.R;

import app.binding.WebViewDataBinding;

/**
 * Binding of guidance_try_command: a web view that loads the tryCommandUrl variable.
 */
public final class GuidanceTryCommandBinding extends WebViewDataBinding {
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = -1L;
    private String tryCommandUrl;

    public GuidanceTryCommandBinding(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(view, 2, sViewsWithIds));
    }

    /**
     * bindings[0] is the root constraint layout and bindings[1] the web view: the two slots
     * mapBindings was asked to fill.
     */
    private GuidanceTryCommandBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(view, (WebView) bindings[1], (ConstraintLayout) bindings[0], bindingComponent);
        // Clears the binding tags that mapBindings used to find these views.
        this.layout.setTag(null);
        this.webView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starting at 2 makes hasPendingBindings true before any variable is set.
            // executeBindings tests only bit 1, so that first pass clears the flag and loads
            // nothing until setTryCommandUrl has run.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public static GuidanceTryCommandBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.guidance_try_command, root, attachToRoot);
    }

    public String getTryCommandUrl() {
        return tryCommandUrl;
    }

    public void setTryCommandUrl(String tryCommandUrl) {
        this.tryCommandUrl = tryCommandUrl;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String url = this.tryCommandUrl;
        // The page loads only when the URL was set since the last pass. A null URL clears the flag
        // and leaves the web view as it is.
        if ((dirtyFlags & 1L) != 0L && url != null) {
            this.webView.loadUrl(url);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final int fieldId, final Object object) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }
}
