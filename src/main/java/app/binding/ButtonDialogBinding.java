/*
 * Groups the views of a dialog: a title, detail text, an image and two buttons. They all arrive
 * ready-made through the public constructor, so this class looks nothing up and inflates nothing
 * itself.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_button_dialog: title, detail, icon and up to two buttons. */
public final class ButtonDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView dialogDetail;
    public final ImageView dialogImage;
    public final TextView dialogTitle;
    public final Button firstButton;
    public final Button secondButton;

    /**
     * Each view is stored as given, with no check. Whoever builds the binding decides which views
     * the dialog code receives, including null ones.
     */
    public ButtonDialogBinding(ConstraintLayout root, TextView dialogDetail, ImageView dialogImage, TextView dialogTitle,
            Button firstButton, Button secondButton) {
        this.root = root;
        this.dialogDetail = dialogDetail;
        this.dialogImage = dialogImage;
        this.dialogTitle = dialogTitle;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
