/*
 * When a page finishes loading in the login guide fragment's WebView, its title is passed to
 * CoroutineUtils.announce.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

public final class LoginGuideWebViewClient extends WebViewClient {

    public final SetupLoginGuideFragment fragment;

    public LoginGuideWebViewClient(SetupLoginGuideFragment setupLoginGuideFragment) {
        this.fragment = setupLoginGuideFragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        String title = webView.getTitle();
        // When a page has no title, nothing is announced. Otherwise the same title is passed as
        // both the text and the announcement.
        if (title != null) {
            CoroutineUtils.announce(this.fragment.requireContext(), title, title);
        }
    }
}
