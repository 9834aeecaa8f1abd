/*
 * Builds and announces the spoken text for the privacy policy screen whenever the observed string
 * changes. The new value is appended to a scroll hint and set as the scroll view's content
 * description. Title, body and that description are then joined line by line, and an action label
 * may be appended. Both texts are announced, and a delayed change to accessibility suppression
 * follows. Every read of the fragment's binding throws if the binding is null.
 */
package privacypolicy.ui;

import androidx.lifecycle.Observer;

import app.binding.PrivacyPolicyBindingBase;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment;
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel;


import kotlin.jvm.internal.Intrinsics;

public final class TtsTextObserver
implements Observer
{
    @Override
    public final void onChanged(final Object obj) {
        final String s = (String) obj;
        final PrivacyPolicyFragment owner = this.fragment;
        final boolean show = this.showSecondary;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        final PrivacyPolicyBindingBase bindingForScroll = owner.binding;
        if (bindingForScroll != null) {
            // The hint string resource comes first, followed by the observed value.
            final String b = Intrinsics.stringPlus(owner.getString(R.string.privacy_policy_tts_scroll_down), s);
            bindingForScroll.scrollView.setContentDescription((CharSequence)b);
            final PrivacyPolicyBindingBase bindingForTitle = owner.binding;
            if (bindingForTitle != null) {
                final CharSequence titleText = bindingForTitle.titleText.getText();
                final PrivacyPolicyBindingBase bindingForBody = owner.binding;
                if (bindingForBody != null) {
                    final CharSequence bodyText = bindingForBody.bodyText.getText();
                    final PrivacyPolicyBindingBase bindingForDescription = owner.binding;
                    if (bindingForDescription != null) {
                        // The description is read back from the view just updated, so it already
                        // holds the hint plus the new value. Lines are separated by single
                        // newlines.
                        final String ttsTextAll = titleText + "\n" + bodyText + "\n" + bindingForDescription.scrollView.getContentDescription();
                        String ttsText;
                        // If showSecondary is set, the first action's label is appended. Otherwise
                        // the second action's label is appended only when the consent view value
                        // equals TRUE. Either path needs enough entries in getActions, or get
                        // throws.
                        if (show) {
                            final CharSequence label = owner.getActions().get(0).getTitle();
                            ttsText = ttsTextAll + "\n" + label;
                        }
                        else {
                            if (Intrinsics.areEqual((Object)owner.getPrivacyPolicyViewModel().getConsentStateView().getValue(), (Object)Boolean.TRUE)) {
                                final CharSequence label = owner.getActions().get(1).getTitle();
                                ttsText = ttsTextAll + "\n" + label;
                            }
                            else {
                                ttsText = ttsTextAll;
                            }
                        }
                        // The text without any action label and the possibly extended text are
                        // both passed.
                        CoroutineUtils.announce(owner.requireContext(), ttsTextAll, ttsText);
                        // Requests that suppression be set to false after a one-second delay.
                        owner.getSuppressAccessibilityViewModel().setSuppressWithDelay(java.time.Duration.ofSeconds(1), false);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Each missing-binding branch ends here, because this call always throws; the throw null
        // after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public TtsTextObserver(final PrivacyPolicyFragment fragment, final boolean showSecondary) {
        this.fragment = fragment;
        this.showSecondary = showSecondary;
    }
    
    public final PrivacyPolicyFragment fragment;
    public final boolean showSecondary;
}
