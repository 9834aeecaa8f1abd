/*
 * Binds the invalid-account layout to its views. mapBindings scans the root into a six-slot array
 * using the id-to-slot table, and the constructor passes those slots up as typed fields. The
 * constructor then tags the root with this binding and sets a dirty flag. requestRebind later
 * triggers executeBindings, which clears the flag, and hasPendingBindings reports whether any flag
 * is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draratro.dtv.seeds.iot.R;

public class InvalidAccountBindingImpl extends InvalidAccountBindingBase {

	/**
	 * Fills slots 1 to 5 of the array from mapBindings; slot 0 is the root layout, which the
	 * constructor reads as bindings[0].
	 */
	public static final SparseIntArray viewIdIndices = new SparseIntArray();
	static {
		viewIdIndices.put(R.id.guidance_guideline_horizontal, 1);
		viewIdIndices.put(R.id.title, 2);
		viewIdIndices.put(R.id.show_tv_name, 3);
		viewIdIndices.put(R.id.tv_name, 4);
		viewIdIndices.put(R.id.description, 5);
	}

	/**
	 * Starts at -1, meaning every bit is dirty, until the constructor narrows it to 0x1.
	 */
	public long dirtyFlags = -1L;

	public InvalidAccountBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, bindings(root));
	}

	// The views are mapped once and shared by the superclass call below
	private InvalidAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot-to-field order: 5 is description, 0 is rootLayout, 3 is showTvName, 2 is title, 4
		// is tvName, matching the indices in viewIdIndices.
		super(bindingComponent, root, (TextView) bindings[5], (ConstraintLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4]);
		Guideline guideline = (Guideline) bindings[1];
		rootLayout.setTag(null);
		// Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding find it from
		// the root view.
		root.setTag(R.id.dataBinding, this);

		// The flag is set under the same lock that executeBindings and hasPendingBindings use, so
		// the pending rebind is seen before requestRebind schedules it.
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	private static Object[] bindings(@NonNull View root) {
		// 6 is the five indexed views plus slot 0 for the root.
		int numBindings = 6;
		return ViewDataBinding.mapBindings(root, numBindings, viewIdIndices);
	}

	@Override
	public boolean onFieldChange(int localFieldId, int _sourceId, Object object) {

		// No fields are observed, so no change ever marks this binding dirty again.
		return false;
	}

	/**
	 * Clears the pending dirty flags; this layout has no binding expressions to evaluate.
	 */
	@Override
	public void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
	}

	/**
	 * @return {@code true} if any dirty flag is still set.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True right after construction (flag 0x1) and false once executeBindings has reset
			// the flags to 0.
			if (dirtyFlags != 0) return true;
		}
		return false;
	}

}
