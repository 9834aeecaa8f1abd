/*
 * Builds a category row by inflating its layout into itself and wrapping the four required child
 * views in a binding. The held category is only stored and returned.
 */
package app.braledex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.ProgressingFragmentBinding;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikContent;

import androidx.viewbinding.ViewBindings;

public final class CategoryView extends RelativeLayout {
	public final ProgressingFragmentBinding binding;
	public JalbeVikContent.Category category;

	/**
	 * Inflates the category layout and binds its views.
	 */
	public CategoryView(Context context) {
		super(context);
		LayoutInflater.from(this.getContext()).inflate(R.layout.voice_portal_category_view, this);

		// id_ is updated before each lookup, so when the chain stops, the exception names the
		// first missing child. For example, if the icon is absent, id_ is still R.id.icon when the
		// throw runs.
		int id_ = R.id.divider;
		View divider = ViewBindings.findChildViewById(this, id_);
		if (divider != null) {
			id_ = R.id.icon;
			ImageView icon = (ImageView) ViewBindings.findChildViewById(this, id_);
			if (icon != null) {
				id_ = R.id.speakables_view;
				LinearLayout speakablesView = (LinearLayout) ViewBindings.findChildViewById(this, id_);
				if (speakablesView != null) {
					id_ = R.id.title;
					TextView title = (TextView) ViewBindings.findChildViewById(this, id_);
					if (title != null) {
						this.binding = new ProgressingFragmentBinding(this, divider, icon, speakablesView, title, 2);
						return;
					}
				}
			}
		}

		// Reached only when some required child is null, so the binding field is assigned only on
		// the path where every lookup succeeds.
		throw new NullPointerException("Missing required view with ID: " + this.getResources().getResourceName(id_));
	}

	public final JalbeVikContent.Category getCategory() {
		return this.category;
	}

	public final void setCategory(JalbeVikContent.Category category) {
		this.category = category;
	}
}
