/*
 * Groups the views of a scene overview guidance screen: a title, a description, two speech balloon
 * text views and a horizontal guideline. The caller builds them all and passes them to the
 * constructor.
 */
package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of guidance_scene_overview: the title, the description and two speech balloons. */
public final class SceneOverviewGuidanceBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView description;
    public final Guideline guidanceGuidelineHorizontal;
    public final TextView speechBaloon1;
    public final TextView speechBaloon2;
    public final TextView title;

    /**
     * Each argument is stored as given, with no null or type check. guidanceGuidelineHorizontal is
     * kept as a Guideline, which only positions other views in the ConstraintLayout.
     */
    public SceneOverviewGuidanceBinding(ConstraintLayout root, TextView description, Guideline guidanceGuidelineHorizontal,
            TextView speechBaloon1, TextView speechBaloon2, TextView title) {
        this.root = root;
        this.description = description;
        this.guidanceGuidelineHorizontal = guidanceGuidelineHorizontal;
        this.speechBaloon1 = speechBaloon1;
        this.speechBaloon2 = speechBaloon2;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
