/*
 * Binds the scene_edit_toggle_switch layout: a name label and a Switch inside a ConstraintLayout
 * row. inflate creates the view, and bind finds both children by id, throwing at once if either is
 * absent. The root layout is stored as both rootView and menuRow.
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
 * View binding of layout scene_edit_toggle_switch; the root layout is also the focusable row.
 */
public final class SceneEditToggleSwitchBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout menuRow;
    public final TextView name;
    public final Switch toggleSwitch;

    public SceneEditToggleSwitchBinding(ConstraintLayout rootView, ConstraintLayout menuRow, TextView name, Switch toggleSwitch) {
        this.rootView = rootView;
        this.menuRow = menuRow;
        this.name = name;
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SceneEditToggleSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and added afterwards, so bind receives the
        // layout's own root. A null parent is allowed only when attachToParent is false.
        View view = inflater.inflate(R.layout.scene_edit_toggle_switch, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SceneEditToggleSwitchBinding bind(View view) {
        // id tracks the lookup in progress. If name is found but toggle_switch is not, id holds
        // R.id.toggle_switch when the exception is built.
        int id = R.id.name;
        TextView name = ViewBindings.findChildViewById(view, id);
        if (name != null) {
            id = R.id.toggle_switch;
            Switch toggleSwitch = ViewBindings.findChildViewById(view, id);
            if (toggleSwitch != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                ConstraintLayout root = (ConstraintLayout) view;
                // root is passed twice, so rootView and menuRow are the same object.
                return new SceneEditToggleSwitchBinding(root, root, name, toggleSwitch);
            }
        }
        // Reached only when a lookup returned null. The message names the missing id's resource
        // name, not its number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
