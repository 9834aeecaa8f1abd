/*
 * View binding holding a LinearLayout root and its title TextView. getRoot returns the layout,
 * while callers read the title through its field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearTitleBinding implements ViewBinding {
	public final LinearLayout root;
	public final TextView title;

	public LinearTitleBinding(LinearLayout root, TextView title) {
		this.root = root;
		this.title = title;
	}

	@Override
	public View getRoot() {
		return this.root;
	}
}
