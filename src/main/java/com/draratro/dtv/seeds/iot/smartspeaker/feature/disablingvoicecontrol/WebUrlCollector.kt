/*
 * Loads each emitted URL into the given WebView, then installs a new client built with the
 * fragment, replacing the client from any earlier emission.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol

import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector

internal class WebUrlCollector(
    private val webView: WebView,
    private val fragment: DisablingVoiceControlFragment,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        with(webView) {
            loadUrl(value)
            webViewClient = DisablingVoiceControlWebViewClient(fragment)
        }
    }
}
