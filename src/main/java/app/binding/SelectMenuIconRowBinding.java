/*
 * Groups the views of a menu row with an icon and a name. The caller passes them in ready-made,
 * and the root SelectMenuRowView doubles as selectMenuRow.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuRowView;

/** Binding of select_menu_row: a menu row with its icon and name. */
public final class SelectMenuIconRowBinding implements ViewBinding {
    public final SelectMenuRowView root;
    public final SelectMenuRowView selectMenuRow;
    public final ImageView icon;
    public final TextView name;

    /**
     * root and selectMenuRow are separate parameters, and nothing here checks that they are the
     * same view.
     */
    public SelectMenuIconRowBinding(SelectMenuRowView root, SelectMenuRowView selectMenuRow, ImageView icon, TextView name) {
        this.root = root;
        this.selectMenuRow = selectMenuRow;
        this.icon = icon;
        this.name = name;
    }

    @Override
    public SelectMenuRowView getRoot() {
        return root;
    }
}
