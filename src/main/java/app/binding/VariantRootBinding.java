/*
 * View binding whose root is read as one of two layout types, chosen by variant: 0 means
 * ConstraintLayout, and any other value means RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VariantRootBinding implements ViewBinding {
	public final int variant;
	public final ViewGroup rootGroup;

	/**
	 * rootView is not stored; only rootGroup is kept.
	 */
	public VariantRootBinding(ViewGroup rootGroup, View rootView, int variant) {
		this.variant = variant;
		this.rootGroup = rootGroup;
	}

	@Override
	public View getRoot() {
		// The cast throws ClassCastException if rootGroup does not match the variant.
		switch (variant) {
			case 0:
				return (ConstraintLayout) rootGroup;
			default:
				return (RelativeLayout) rootGroup;
		}
	}
}
