/*
 * Forwards each spinner selection event, including the loss of a selection, to one
 * InverseBindingListener, so that two-way data binding rereads the spinner's value.
 */
package adapters;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.InverseBindingListener;

/** Reports a changed spinner selection to the binding's two-way selection listener. */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final InverseBindingListener listener;

    public SpinnerItemSelectedListener(InverseBindingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        listener.onChange();
    }

    /**
     * A cleared selection counts as a change too, so the bound value is reread then as well.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        listener.onChange();
    }
}
