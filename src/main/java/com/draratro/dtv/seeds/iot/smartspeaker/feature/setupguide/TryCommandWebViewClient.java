/*
 * When a page finishes loading in the try-command fragment's WebView, announces the page title and
 * then the first action's title. It then asks the fragment's accessibility view model to apply a
 * one-second delayed suppression setting.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel;

public final class TryCommandWebViewClient extends WebViewClient {

    public final TryCommandFragment fragment;

    public TryCommandWebViewClient(TryCommandFragment tryCommandFragment) {
        this.fragment = tryCommandFragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        // Example: title "Try it" and first action "Volume up" give "Try it\nVolume up". The
        // fragment must have at least one action, since get(0) runs even when there is no title.
        String title = webView.getTitle();
        // Page title followed by the first command
        String settingText = title + "\n" + this.fragment.getActions().get(0).getTitle();
        String firstTitle = webView.getTitle();
        // The announcement is skipped when the page has no title, so settingText is never used for
        // a null title.
        if (firstTitle != null) {
            CoroutineUtils.announce(this.fragment.requireContext(), firstTitle, settingText);
        }
        // Runs on every finished page, whether or not the announcement above was made.
        this.fragment.getSuppressAccessibilityViewModel().setSuppressWithDelay(java.time.Duration.ofSeconds(1), false);
    }
}
