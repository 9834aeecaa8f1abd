/*
 * Abstract data binding base for a screen with a pager, a tab indicator, a language spinner, a
 * progress bar and a close button. inflate goes through DataBindingUtil, which returns the
 * concrete binding generated for fragment_voice_portal. The view model is passed in through the
 * abstract setViewModel. getViewModel only returns the protected field, so it reflects whatever a
 * subclass stored there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikViewModel;

/** Binding of fragment_voice_portal: the voice portal pager, its indicator and the language spinner. */
public abstract class JalbeVikFragmentBinding extends ViewDataBinding {
    public final TextView closeButton;
    public final RelativeLayout rootLayout;
    public final ProgressBar progressBarAnimation;
    public final Spinner languageSpinner;
    public final TextView title;
    public final TabLayout tabLayout;
    public final JalbeVikView pager;

    protected JalbeVikViewModel viewModel;

    protected JalbeVikFragmentBinding(Object bindingComponent, View root, TextView closeButton,
            RelativeLayout rootLayout, ProgressBar progressBarAnimation, Spinner languageSpinner, TextView title,
            TabLayout tabLayout, JalbeVikView pager) {
        // The 2 is the local field count given to ViewDataBinding. It reserves two slots for
        // observable values that the layout's binding expressions read.
        super(bindingComponent, root, 2);
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.progressBarAnimation = progressBarAnimation;
        this.languageSpinner = languageSpinner;
        this.title = title;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    /**
     * Returns the same object as the public rootLayout field, under another name.
     */
    public RelativeLayout getContent() {
        return rootLayout;
    }

    /**
     * Returns the public languageSpinner field under a button name. The Spinner is not copied or
     * wrapped.
     */
    public Spinner getLanguageButton() {
        return languageSpinner;
    }

    public JalbeVikViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(JalbeVikViewModel viewModel);

    /**
     * The result is cast through DataBindingUtil.inflate's generic return type. This works only if
     * fragment_voice_portal is a data binding layout whose generated class extends this one;
     * otherwise the assignment throws ClassCastException. With attachToRoot true, root must be
     * non-null.
     */
    public static JalbeVikFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_voice_portal, root, attachToRoot);
    }
}
