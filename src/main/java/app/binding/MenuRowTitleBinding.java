/*
 * View binding pairing a SelectMenuRowView root with its title TextView. getRoot returns the row,
 * and callers reach the title directly through its field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuRowView;

public final class MenuRowTitleBinding implements ViewBinding {
	public final SelectMenuRowView root;
	public final TextView title;

	public MenuRowTitleBinding(SelectMenuRowView root, TextView title) {
		this.root = root;
		this.title = title;
	}

	@Override
	public View getRoot() {
		return this.root;
	}
}
