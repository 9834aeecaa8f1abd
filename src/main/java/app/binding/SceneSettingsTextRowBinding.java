/*
 * Binds the scene_settings_row_text layout, a SelectMenuRowView row with a single title. inflate
 * creates the view and passes it to bind, which requires the title child and stores the root as
 * both rootView and row.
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
 * View binding of layout scene_settings_row_text; the root row is also the focusable row.
 */
public final class SceneSettingsTextRowBinding implements ViewBinding {
    public final SelectMenuRowView rootView;
    public final SelectMenuRowView row;
    public final TextView title;

    public SceneSettingsTextRowBinding(SelectMenuRowView rootView, SelectMenuRowView row, TextView title) {
        this.rootView = rootView;
        this.row = row;
        this.title = title;
    }

    @Override
    public SelectMenuRowView getRoot() {
        return rootView;
    }

    public static SceneSettingsTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the row. It is added to the parent by hand
        // afterwards.
        View view = inflater.inflate(R.layout.scene_settings_row_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SceneSettingsTextRowBinding bind(View view) {
        // Only one child is required, so id never changes, and a failure always names R.id.title.
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            // The root must be a SelectMenuRowView, or the cast throws. It then fills both
            // rootView and row.
            SelectMenuRowView root = (SelectMenuRowView) view;
            return new SceneSettingsTextRowBinding(root, root, title);
        }
        // Reached only when the title lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
