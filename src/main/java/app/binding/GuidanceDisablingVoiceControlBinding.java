/*
 * Adds nothing to WebViewDataBinding. Its protected constructor passes the root view, web view,
 * layout and binding component straight to the superclass, and the class is abstract, so a
 * subclass must be instantiated.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of guidance_disabling_voice_control: a web view. */
public abstract class GuidanceDisablingVoiceControlBinding extends WebViewDataBinding {

    protected GuidanceDisablingVoiceControlBinding(View view, WebView webView, ConstraintLayout layout,
            Object bindingComponent) {
        super(view, webView, layout, bindingComponent);
    }
}
