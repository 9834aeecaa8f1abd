/*
 * Abstract base that keeps a binding's root ConstraintLayout and its WebView, passing the view and
 * the binding component on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewDataBinding extends ViewDataBinding {
    public static final int sDefaultIndex = 0;
    public final ConstraintLayout layout;
    public final WebView webView;

    public WebViewDataBinding(final View view, final WebView webView, final ConstraintLayout layout, final Object bindingComponent) {
        // The 0 means there are no observed local fields.
        super(bindingComponent, view, 0);
        this.layout = layout;
        this.webView = webView;
    }
}
