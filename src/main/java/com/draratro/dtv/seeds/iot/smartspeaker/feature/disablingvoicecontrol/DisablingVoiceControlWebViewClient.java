package com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel;

import ob.d_2;

public final class DisablingVoiceControlWebViewClient extends WebViewClient {

    public final DisablingVoiceControlFragment fragment;

    public DisablingVoiceControlWebViewClient(DisablingVoiceControlFragment disablingVoiceControlFragment) {
        this.fragment = disablingVoiceControlFragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        d_2.f(view, "view");
        d_2.f(url, "url");
        String title = view.getTitle();
        DisablingVoiceControlFragment disablingVoiceControlFragment = this.fragment;
        // A null title skips the announcement, but the suppression below still stops.
        if (title != null) {
            // The guidance list needs at least one item, since get(0) throws when it is empty.
            String announcement = title + "\n" + disablingVoiceControlFragment.guidanceItems.get(0).text;
            CoroutineUtils.announceForAccessibility(disablingVoiceControlFragment.Z(), title, announcement);
        }
        int initialState = DisablingVoiceControlFragment.INITIAL_STATE;
        // Runs for every finished page, with or without a title, so accessibility events are not
        // left suppressed.
        SuppressAccessibilityEventViewModel.stopSuppressing((SuppressAccessibilityEventViewModel) disablingVoiceControlFragment.accessibilityViewModel.getValue(), null, 3);
    }
}
