/*
 * Drives PdWebBrowserActivity's progress bar from page load progress: each report sets the bar's
 * value, shows it while below 100, and at 100 posts the activity's removeCallbacksTask to run 450
 * ms later. Title and icon callbacks only call the base class.
 */
package com.pellavik.screen.lite.ui.web

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebBrowserChromeClient(private val activity: PdWebBrowserActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.binding.progressBar.progress = newProgress
        // Cancels any pending task first, so it runs only 450 ms after the latest report of 100.
        activity.binding.progressBar.removeCallbacks(activity.removeCallbacksTask)
        if (newProgress >= 100) {
            activity.binding.progressBar.postDelayed(activity.removeCallbacksTask, 450)
        } else {
            activity.binding.progressBar.visibility = View.VISIBLE
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
    }
}
