package privacypolicy.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import binding.PrivacyPolicyBinding;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyScrollView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyScrollListener
implements ViewTreeObserver.OnScrollChangedListener
{
    public PrivacyScrollListener(final PrivacyPolicyScrollView scrollView, final PrivacyPolicyBinding binding, final PrivacyPolicyFragment fragment) {
        this.scrollView = scrollView;
        this.binding = binding;
        this.fragment = fragment;
    }
    
    public final PrivacyPolicyFragment fragment;
    public final PrivacyPolicyBinding binding;
    public final PrivacyPolicyScrollView scrollView;

    @Override
    public final void onScrollChanged() {
        final View scroll = this.scrollView;
        // Each parameter check throws before any state is read if the captured value is null.
        Intrinsics.checkNotNullParameter(scroll, "$it");
        final PrivacyPolicyBinding thisApply = this.binding;
        Intrinsics.checkNotNullParameter(thisApply, "$this_apply");
        final PrivacyPolicyFragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // True once the focused view is scrolled to the bottom of the content.
        final boolean b = scroll.hasFocus() && scroll.getScrollY() >= thisApply.scrollContent.getMeasuredHeight() - scroll.getMeasuredHeight();
        // For example, content 2000 tall in an 800-tall view reaches the bottom at scrollY 1200 or
        // more.
        if (b) {
            final int defaultValue = PrivacyPolicyFragment.DEFAULT_VALUE;
            final PrivacyPolicyViewModel model = owner.getPrivacyPolicyViewModel();
            // Reaching the bottom before the model has started sets nothing and is not remembered.
            if (!model.started) {
                return;
            }
            // Consent is only ever set to true here and never cleared.
            model.consentState.j(Boolean.TRUE);
            return;
        }
    }
}
