package com.pellavik.screen.lite.ui.web

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps http and https pages in the WebView; a link to another app (intent:, market: ...) is opened
 * only after the user agrees in the open-other-app dialog.
 */
class WebBrowserViewClient(private val activity: PdWebBrowserActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Without a request the WebView loads the page itself.
        val url = request?.url ?: return false
        // Returning false keeps http and https pages in this WebView.
        if (url.scheme == "http" || url.scheme == "https") return false
        PdWebBrowserActivity.showOpenOtherAppDialog(activity) {
            try {
                activity.startActivity(Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME))
            } catch (e: Exception) {
                // No app takes the link: the page stays as it is.
            }
        }
        // Other schemes never load in the WebView, whether or not the user agrees.
        return true
    }
}
