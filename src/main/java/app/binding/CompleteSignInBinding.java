/*
 * Groups the views of a sign-in completion screen: title, description, TV name and account, each
 * with its header. The caller builds the views and passes them in, and the root ConstraintLayout
 * serves as the binding root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Views of guidance_complete_sign_in: title, description, TV name and account, each with its
 * header.
 */
public final class CompleteSignInBinding implements ViewBinding {

    public final int variant;
    public final ConstraintLayout rootLayout;
    public final TextView account;
    public final TextView accountHeader;
    public final TextView description;
    public final TextView title;
    public final TextView tvName;
    public final TextView tvNameHeader;

    /**
     * The parameter order differs from the field order. variant is the last argument but is
     * assigned first, so pass it at the end.
     */
    public CompleteSignInBinding(ConstraintLayout rootLayout, TextView account, TextView accountHeader,
            TextView description, TextView title, TextView tvName, TextView tvNameHeader, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.account = account;
        this.accountHeader = accountHeader;
        this.description = description;
        this.title = title;
        this.tvName = tvName;
        this.tvNameHeader = tvNameHeader;
    }

    /**
     * getRoot is declared to return View, not ConstraintLayout. Callers that need ConstraintLayout
     * methods should read rootLayout directly.
     */
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
