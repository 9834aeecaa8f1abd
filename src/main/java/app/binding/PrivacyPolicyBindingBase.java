/*
 * Abstract data binding base for a privacy policy screen. It holds title, body and policy text
 * views and a custom scroll view. inflate creates the concrete binding for guidance_privacypolicy
 * through DataBindingUtil, and the view model is handed in through the abstract setViewModel,
 * which a subclass implements.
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
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyScrollView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel;

/** Binding of guidance_privacypolicy: the policy text, bound to the view model's text, in its scroll view. */
public abstract class PrivacyPolicyBindingBase extends ViewDataBinding {
    public final TextView bodyText;
    public final ConstraintLayout rootLayout;
    public final TextView policyTextView;
    public final TextView titleText;
    public final PrivacyPolicyScrollView scrollView;

    protected PrivacyPolicyViewModel viewModel;

    protected PrivacyPolicyBindingBase(Object bindingComponent, View root, TextView bodyText,
            ConstraintLayout rootLayout, TextView policyTextView, TextView titleText, PrivacyPolicyScrollView scrollView) {
        // The 1 is the local field count given to ViewDataBinding. It reserves one slot for an
        // observable value that the layout's binding expressions read.
        super(bindingComponent, root, 1);
        this.bodyText = bodyText;
        this.rootLayout = rootLayout;
        this.policyTextView = policyTextView;
        this.titleText = titleText;
        this.scrollView = scrollView;
    }

    public PrivacyPolicyViewModel getViewModel() {
        return viewModel;
    }

    /**
     * This method is abstract, so the generated subclass decides how the model is stored and what
     * gets refreshed. getViewModel only reads the protected field back.
     */
    public abstract void setViewModel(PrivacyPolicyViewModel viewModel);

    /**
     * root supplies layout parameters during inflation. With attachToRoot true, the inflated view
     * is also added to root, so root must then be non-null.
     */
    public static PrivacyPolicyBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.guidance_privacypolicy, root, attachToRoot);
    }
}
