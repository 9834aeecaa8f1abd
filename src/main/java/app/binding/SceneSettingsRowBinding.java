/*
 * Binds the scene_settings_row layout: a SelectMenuRowView row with a name and a value text view.
 * inflate creates the view, and bind finds both children by id, throwing at once if either is
 * absent. The root is stored as both rootView and row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuRowView;

/**
 * View binding of layout scene_settings_row; the root row is also the focusable row.
 */
public final class SceneSettingsRowBinding implements ViewBinding {
    public final SelectMenuRowView rootView;
    public final SelectMenuRowView row;
    public final TextView name;
    public final TextView value;

    public SceneSettingsRowBinding(SelectMenuRowView rootView, SelectMenuRowView row, TextView name, TextView value) {
        this.rootView = rootView;
        this.row = row;
        this.name = name;
        this.value = value;
    }

    @Override
    public SelectMenuRowView getRoot() {
        return rootView;
    }

    public static SceneSettingsRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so bind gets the row itself. It is added to the parent afterwards
        // only when attachToParent is true.
        View view = inflater.inflate(R.layout.scene_settings_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SceneSettingsRowBinding bind(View view) {
        // id is updated before each lookup. If name is present but value is not, the exception
        // reports R.id.value.
        int id = R.id.name;
        TextView name = ViewBindings.findChildViewById(view, id);
        if (name != null) {
            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(view, id);
            if (value != null) {
                // The root must be a SelectMenuRowView, or this cast throws ClassCastException.
                SelectMenuRowView root = (SelectMenuRowView) view;
                // The same root is passed as both rootView and row.
                return new SceneSettingsRowBinding(root, root, name, value);
            }
        }
        // Reached only when a lookup returned null. The message carries the missing id's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
