/*
 * Holds a ConstraintLayout root and two TextViews as a ViewBinding, built either from an already
 * inflated view by bind() or directly through one of the two constructors.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {

    /**
     * Set to 0 by the three-argument constructor and to the caller's value by the other; getRoot()
     * returns rootLayout for every value.
     */
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final TextView progressBar;

    public TextPairBinding(ConstraintLayout rootLayout, TextView titleView, TextView progressBar) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.progressBar = progressBar;
    }

    public TextPairBinding(ConstraintLayout rootLayout, TextView titleView, TextView progressBar, int i) {
        this.variant = i;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.progressBar = progressBar;
    }

    /** Binds guidance_sonysmarthome_standard: guidance_title and guidance_description. */
    public static TextPairBinding bind(View rootView) {
        // findViewById gives null for an id that is not under rootView, and that null is stored;
        // rootView itself must be a ConstraintLayout or the cast throws.
        return new TextPairBinding((ConstraintLayout) rootView,
                (TextView) rootView.findViewById(com.draratro.dtv.seeds.iot.R.id.guidance_title),
                (TextView) rootView.findViewById(com.draratro.dtv.seeds.iot.R.id.guidance_description));
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
