/*
 * Holds the five views of the supported-language setup guidance layout as final fields and
 * inflates that layout through DataBindingUtil, which picks the binding class registered for the
 * layout and returns it as this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draratro.dtv.seeds.iot.R;

/** Binding of guidance_setup_supported_language (the supported-languages guidance). */
public abstract class SetupLanguageBinding extends ViewDataBinding {
    public final TextView contentText;
    public final ConstraintLayout rootLayout;
    public final TextView letSetUpText;
    public final TextView alexaContentText;
    public final TextView alexaText;

    protected SetupLanguageBinding(Object bindingComponent, View root, TextView contentText,
            ConstraintLayout rootLayout, TextView letSetUpText, TextView alexaContentText, TextView alexaText) {
        // The 0 is the count of observable local fields, so the binding registers no property
        // listeners.
        super(bindingComponent, root, 0);
        this.contentText = contentText;
        this.rootLayout = rootLayout;
        this.letSetUpText = letSetUpText;
        this.alexaContentText = alexaContentText;
        this.alexaText = alexaText;
    }

    public static SetupLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters, and the caller must
        // add the returned root view itself.
        return DataBindingUtil.inflate(inflater, R.layout.guidance_setup_supported_language, root, attachToRoot);
    }
}
