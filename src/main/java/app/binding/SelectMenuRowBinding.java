/*
 * View binding for a SelectMenuRowView row that holds a radio button and a title. bind looks up
 * both children by id and uses the given view itself as both root and menuRow.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuRowView;

public final class SelectMenuRowBinding implements ViewBinding {
	public final SelectMenuRowView root;
	public final SelectMenuRowView menuRow;
	public final RadioButton radioButton;
	public final TextView title;

	public static SelectMenuRowBinding bind(View view) {
		// i tracks the id currently being looked up, so the error names whichever child is missing
		// first, checking the radio before the title.
		int i = R.id.radio;
		RadioButton radioButton = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.radio);
		if (radioButton != null) {
			i = R.id.title;
			TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.title);
			if (textView != null) {
				// This cast throws ClassCastException if the view is not a SelectMenuRowView.
				return new SelectMenuRowBinding((SelectMenuRowView) view, (SelectMenuRowView) view, radioButton,
						textView);
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
	}

	public SelectMenuRowBinding(SelectMenuRowView root, SelectMenuRowView menuRow,
			RadioButton radioButton, TextView title) {
		this.root = root;
		this.menuRow = menuRow;
		this.radioButton = radioButton;
		this.title = title;
	}

	@Override
	public View getRoot() {
		return this.root;
	}
}
