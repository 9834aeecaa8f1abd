/*
 * Watches scrolling of the privacy policy and marks consent as available once the focused scroll
 * view reaches the end of the policy text. No state is kept between callbacks, and the view model
 * is fetched anew from the fragment each time.
 */
package privacypolicy.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import app.binding.PrivacyPolicyBindingBase;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyScrollView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyScrollListener
implements ViewTreeObserver.OnScrollChangedListener
{
    public PrivacyScrollListener(final PrivacyPolicyScrollView scrollView, final PrivacyPolicyBindingBase binding, final PrivacyPolicyFragment fragment) {
        this.scrollView = scrollView;
        this.binding = binding;
        this.fragment = fragment;
    }
    
    public final PrivacyPolicyFragment fragment;
    public final PrivacyPolicyBindingBase binding;
    public final PrivacyPolicyScrollView scrollView;

    @Override
    public final void onScrollChanged() {
        final View scroll = this.scrollView;
        // These three checks throw if any captured reference is null, before anything is measured.
        Intrinsics.checkNotNullParameter(scroll, "$it");
        final PrivacyPolicyBindingBase thisApply = this.binding;
        Intrinsics.checkNotNullParameter(thisApply, "$this_apply");
        final PrivacyPolicyFragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // True once the focused view is scrolled to the bottom of the content.
        final boolean b = scroll.hasFocus() && scroll.getScrollY() >= thisApply.policyTextView.getMeasuredHeight() - scroll.getMeasuredHeight();
        // Example: policy text 2000 px tall in a 600 px scroll view triggers at scrollY 1400 or
        // more. If the text is shorter than the view, the threshold is negative and any focused
        // scroll position qualifies.
        if (b) {
            final PrivacyPolicyViewModel model = owner.getPrivacyPolicyViewModel();
            // Reaching the bottom before the view model reports that it has started is ignored,
            // and consent stays unchanged.
            if (!model.getStarted()) {
                return;
            }
            model.getConsentState().setValue(Boolean.TRUE);
            return;
        }
    }
}
