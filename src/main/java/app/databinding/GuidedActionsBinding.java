/*
 * Wraps a guided-actions layout whose root must be a ConstraintLayout. bind checks for two
 * required children by id: a LinearLayout content container and a VerticalGridView list. If either
 * is absent it throws a NullPointerException that names the missing id. Otherwise it builds the
 * binding from the root and the content container, and getRoot returns that root.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.R;

import androidx.viewbinding.ViewBindings;

public final class GuidedActionsBinding  implements ViewBinding {
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout rootView;
	@NonNull
	public final LinearLayout guidedActionsContent;
	@NonNull
	public final ConstraintLayout rootContainer;

	@NonNull
	public static GuidedActionsBinding bind(@NonNull ViewGroup view) {
		int id = R.id.guidedactions_content;
		LinearLayout guidedActionsContent_ = (LinearLayout) ViewBindings.findChildViewById(view, id);
		if (guidedActionsContent_ != null) {
			id = R.id.guidedactions_list;
			VerticalGridView guidedActionsList = (VerticalGridView) ViewBindings.findChildViewById(view, id);
			if (guidedActionsList != null) {
				// The root itself is cast to ConstraintLayout, so a root of any other type throws
				// ClassCastException; rootView and rootContainer end up as the same object.
				ConstraintLayout rootContainer_ = (ConstraintLayout) view;
				return new GuidedActionsBinding((androidx.constraintlayout.widget.ConstraintLayout) view, guidedActionsContent_, rootContainer_);
			}
		}
		// Reached only when one of the two lookups returned null.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	public GuidedActionsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, LinearLayout guidedActionsContent, ConstraintLayout rootContainer) {
		this.rootView = rootView;
		this.guidedActionsContent = guidedActionsContent;
		this.rootContainer = rootContainer;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}
}
