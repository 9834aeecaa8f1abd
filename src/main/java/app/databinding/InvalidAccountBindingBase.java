/*
 * Holds typed references to five views of the invalid-account layout: three labels, a title and
 * the root ConstraintLayout. The subclass constructor supplies all of them, and the fields are
 * final, so they never change once set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class InvalidAccountBindingBase extends ViewDataBinding {
	@NonNull
	public final TextView description;
	@NonNull
	public final ConstraintLayout rootLayout;
	@NonNull
	public final TextView showTvName;
	@NonNull
	public final TextView title;
	@NonNull
	public final TextView tvName;

	public static final int defaultFlag = 0;

	public InvalidAccountBindingBase(Object _bindingComponent, View _root, TextView description , ConstraintLayout rootLayout, TextView showTvName, TextView title, TextView tvName) {
		// The 0 passed to ViewDataBinding is the count of observed local fields, so this binding
		// watches no observable data.
		super(_bindingComponent, _root, 0);
    	this.description = description;
    	this.rootLayout = rootLayout;
    	this.showTvName = showTvName;
    	this.title = title;
    	this.tvName = tvName;
    }

}
