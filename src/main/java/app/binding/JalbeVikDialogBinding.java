/*
 * Abstract data binding base for a dialog with one button. A subclass passes in the title,
 * message, button and root layout, and they are exposed as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Binding of voice_portal_dialog: title, message and one button. */
public abstract class JalbeVikDialogBinding extends ViewDataBinding {
    public final Button button;
    public final TextView message;
    public final ConstraintLayout rootLayout;
    public final TextView title;

    protected JalbeVikDialogBinding(Object bindingComponent, View root, Button button, TextView message,
            ConstraintLayout rootLayout, TextView title) {
        // The 0 is the local field count given to ViewDataBinding, so this layout reserves no
        // slots for observed values.
        super(bindingComponent, root, 0);
        this.button = button;
        this.message = message;
        this.rootLayout = rootLayout;
        this.title = title;
    }
}
