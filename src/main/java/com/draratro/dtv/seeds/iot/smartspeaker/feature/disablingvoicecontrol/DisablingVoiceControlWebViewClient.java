/*
 * When the disabling voice control page finishes loading, announces the page title to
 * accessibility together with the title of the fragment's first action. It then lifts the
 * fragment's accessibility suppression through its SuppressAccessibilityEventViewModel.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class DisablingVoiceControlWebViewClient extends WebViewClient {

    public final DisablingVoiceControlFragment fragment;

    public DisablingVoiceControlWebViewClient(DisablingVoiceControlFragment disablingVoiceControlFragment) {
        this.fragment = disablingVoiceControlFragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        String title = view.getTitle();
        DisablingVoiceControlFragment disablingVoiceControlFragment = this.fragment;
        // With no title nothing is announced, but suppression is still lifted below.
        if (title != null) {
            // get(0) assumes the fragment has at least one action; for example, title Help and
            // action Close give the text Help, a newline, then Close.
            String announcement = title + "\n" + disablingVoiceControlFragment.getActions().get(0).getTitle();
            CoroutineUtils.announce(disablingVoiceControlFragment.requireContext(), title, announcement);
        }
        // Runs on every finished page load, whether or not an announcement was made.
        disablingVoiceControlFragment.getAccessibilityViewModel().setSuppressed(false);
    }
}
