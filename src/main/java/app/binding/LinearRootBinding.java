/*
 * View binding that holds only a LinearLayout root and returns it from getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearRootBinding implements ViewBinding {
	public final LinearLayout root;

	public LinearRootBinding(LinearLayout root) {
		this.root = root;
	}

	@Override
	public View getRoot() {
		return this.root;
	}
}
