/*
 * Binds the scene_settings_row_toggle layout: a ConstraintLayout row holding a title and a Switch.
 * inflate creates the view, and bind finds both children by id, throwing at once if either is
 * missing. The root is kept as both rootView and row, so the two fields refer to one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.draratro.dtv.seeds.iot.R;

/**
 * View binding of layout scene_settings_row_toggle; the root layout is also the focusable row.
 */
public final class SceneSettingsToggleRowBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout row;
    public final TextView title;
    public final Switch toggleSwitch;

    public SceneSettingsToggleRowBinding(ConstraintLayout rootView, ConstraintLayout row, TextView title, Switch toggleSwitch) {
        this.rootView = rootView;
        this.row = row;
        this.title = title;
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SceneSettingsToggleRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the layout root. A null parent is allowed only
        // when attachToParent is false.
        View view = inflater.inflate(R.layout.scene_settings_row_toggle, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SceneSettingsToggleRowBinding bind(View view) {
        // id follows the lookup in progress. If title exists but toggle_switch does not, id is
        // R.id.toggle_switch when the exception is thrown.
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.toggle_switch;
            Switch toggleSwitch = ViewBindings.findChildViewById(view, id);
            if (toggleSwitch != null) {
                // The root must be a ConstraintLayout, or this cast throws.
                ConstraintLayout root = (ConstraintLayout) view;
                // root is passed twice, filling both rootView and row.
                return new SceneSettingsToggleRowBinding(root, root, title, toggleSwitch);
            }
        }
        // Only a failed lookup reaches this line. The message names the missing id's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
