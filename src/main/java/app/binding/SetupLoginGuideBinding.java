/*
 * Binding for the login guide layout that adds no views of its own and passes its root view, web
 * view, layout and binding component straight to WebViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of setup_login_guide: a web view. */
public abstract class SetupLoginGuideBinding extends WebViewDataBinding {

    protected SetupLoginGuideBinding(View view, WebView webView, ConstraintLayout layout, Object bindingComponent) {
        super(view, webView, layout, bindingComponent);
    }
}
