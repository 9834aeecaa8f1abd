/*
 * Binds the scene_list_row layout, a LinearLayout holding a scene's name and description. inflate
 * creates the view and passes it to bind, which finds both text views by id and throws at once if
 * either is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.draratro.dtv.seeds.iot.R;

/**
 * View binding of layout scene_list_row: a scene's name and its description.
 */
public final class SceneListRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView description;
    public final TextView name;

    public SceneListRowBinding(LinearLayout root, TextView description, TextView name) {
        this.root = root;
        this.description = description;
        this.name = name;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SceneListRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the view returned is the row's own root. It is added to the
        // parent afterwards only when attachToParent is true.
        View view = inflater.inflate(R.layout.scene_list_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SceneListRowBinding bind(View view) {
        // description is looked up first. If it is missing, id still holds R.id.description and
        // the exception names it; if only name is missing, id has moved on to R.id.name.
        int id = R.id.description;
        TextView description = ViewBindings.findChildViewById(view, id);
        if (description != null) {
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(view, id);
            if (name != null) {
                // The root must be a LinearLayout, or this cast throws.
                LinearLayout root = (LinearLayout) view;
                return new SceneListRowBinding(root, description, name);
            }
        }
        // Only a null lookup result reaches this line. getResourceName turns the failing id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
