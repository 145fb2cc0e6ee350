/*
 * Activity that shows a web page whose address comes from the launching intent, with JavaScript,
 * DOM storage and script-opened windows enabled. Page and progress events go to lazily created
 * client objects that are given this activity. On destroy, any pending run of removeCallbacksTask
 * is removed from the progress bar before the web view is destroyed. A companion helper builds a
 * confirmation dialog that runs a given Runnable when its positive button is pressed.
 */
package com.pellavik.screen.lite.ui.web

import app.ui.web.RunnableAction
import android.os.Bundle
import android.view.KeyEvent
import app.ads.BaseActivity
import com.pellavik.screen.lite.R
import app.binding.WebProgressBinding
import com.afollestad.materialdialogs.MaterialDialog
import app.cast.listeners.MirrorExitListener

class PdWebBrowserActivity : BaseActivity() {

    lateinit var binding: WebProgressBinding
    private var websiteUrl: String = ""

    private val webViewClient: WebBrowserViewClient by lazy { WebBrowserViewClient(this) }

    val removeCallbacksTask: MirrorExitListener by lazy { MirrorExitListener(this, 1) }

    private val webChromeClient: WebBrowserChromeClient by lazy { WebBrowserChromeClient(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra yields an empty string, which is still passed to loadUrl below.
        websiteUrl = intent.getStringExtra("intent_key_website_url").orEmpty()
        binding.webView.webViewClient = webViewClient
        binding.webView.webChromeClient = webChromeClient

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.loadUrl(websiteUrl)
    }

    override fun onDestroy() {
        // Removing the task first keeps it from running after the web view has been destroyed.
        binding.progressBar.removeCallbacks(removeCallbacksTask)
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        fun showOpenOtherAppDialog(activity: PdWebBrowserActivity, openAppRunnable: Runnable) {
            MaterialDialog(activity).apply {
                title(2131952110)
                message(
                    text = String.format(
                        activity.getString(R.string.open_other_app_tip),
                        activity.getString(R.string.app_name)
                    )
                )
                create()
                positiveButton(2131952116, click = RunnableAction(openAppRunnable))
                negativeButton(2131951840)
                show()
            }
        }
    }
}
