/*
 * Holds the views of several layouts in one ViewBinding class; variant records which constructor
 * built it and decides what getRoot() and getContainer() return. Each constructor fills the same
 * five View fields differently, so a field's name does not tell which view it holds. inflate()
 * builds the progressing layout, looks up the guideline, the progress bar and the title by id, and
 * fails if any of them is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;

import com.draratro.dtv.seeds.iot.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressingFragmentBinding implements ViewBinding {

    /**
     * The values 0, 1 and 4 come from the three typed constructors; any other value comes only
     * from the first constructor.
     */
    public final int variant;
    public final View root;
    public final View progressBar;
    public final View titleView;
    public final View rootLayout;
    public final View guidelineView;

    public ProgressingFragmentBinding(View view, View viewRes, ImageView imageViewBind, View viewProgress, View viewTitle, int i) {
        this.variant = i;
        this.root = view;
        this.guidelineView = viewRes;
        this.progressBar = imageViewBind;
        this.titleView = viewProgress;
        this.rootLayout = viewTitle;
    }

    public ProgressingFragmentBinding(ConstraintLayout viewRes, Barrier barrier, ConstraintLayout constraintLayout, Guideline guideline, TextView textView) {
        this.variant = 0;
        this.root = viewRes;
        this.progressBar = barrier;
        this.guidelineView = constraintLayout;
        this.titleView = guideline;
        this.rootLayout = textView;
    }

    public ProgressingFragmentBinding(ConstraintLayout viewRes, Guideline guideline, ProgressBar progressBar, ConstraintLayout constraintLayout, TextView textView) {
        this.variant = 4;
        this.root = viewRes;
        this.titleView = guideline;
        this.progressBar = progressBar;
        this.guidelineView = constraintLayout;
        this.rootLayout = textView;
    }

    public ProgressingFragmentBinding(ConstraintLayout viewRes, VerticalGridView verticalGridView, TextView textView, TextView textView2, TextView textView3) {
        this.variant = 1;
        this.root = viewRes;
        this.guidelineView = verticalGridView;
        this.rootLayout = textView;
        this.progressBar = textView2;
        this.titleView = textView3;
    }

    /**
     * Each branch casts root, so with the first constructor root must be a ConstraintLayout unless
     * variant is 2 or 3, the only values for which getRoot() returns root uncast.
     */
    public final ConstraintLayout getRootLayout() {
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (ConstraintLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            case 2:
            case 3:
                return this.root;
            default:
                return getRootLayout();
        }
    }

    // The voice portal (variant 3) names its grid so; the scene edit screen (variant 1) its current-setting text.
    public final View getContainer() {
        // Traced for inflate(): variant is 4, so this returns guidelineView, which there is the
        // root ConstraintLayout.
        return this.variant == 1 ? this.rootLayout : this.guidelineView;
    }

    public final View getHeaderView() {
        // After inflate() this is the title TextView, since the variant-4 constructor stores its
        // last argument in rootLayout.
        return this.rootLayout;
    }

    public static ProgressingFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToRoot false, so the call returns the layout's own root, which is
        // cast to ConstraintLayout below; viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_progressing, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.guidance_guideline_horizontal;
        Guideline findViewById = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guidance_guideline_horizontal);
        if (findViewById != null) {
            missingId = R.id.progressBar;
            ProgressBar findViewById2 = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progressBar);
            if (findViewById2 != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                missingId = R.id.title;
                TextView findViewById3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.title);
                if (findViewById3 != null) {
                    // Overload resolution picks the Guideline-and-ProgressBar constructor, so
                    // variant is 4: root and guidelineView are the root layout, titleView is the
                    // guideline, progressBar is the bar and rootLayout is the title.
                    return new ProgressingFragmentBinding(constraintLayout, findViewById, findViewById2, constraintLayout, findViewById3);
                }
            }
        }
        // missingId names the first lookup that returned null; for example, a layout that lacks
        // only R.id.title reports that id.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

}
