/*
 * Shows the system splash and then a welcome screen with only the title visible, and posts
 * PrefsRunnable on mainHandler to run after 2700 ms. Tapping the subtitle sets navigated and calls
 * showAdOrRun with IntentRunnable.
 */
package com.pellavik.screen.lite.ui

import android.os.Bundle
import android.view.View
import app.ads.BaseActivity
import com.tencent.mmkv.MMKV
import app.util.setOnClick
import app.binding.ConstraintTextBinding
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.tasks.IntentRunnable
import app.tasks.PrefsRunnable

class PdWelcomeActivity : BaseActivity() {
    lateinit var binding: ConstraintTextBinding
    private val startRunnable by lazy { PrefsRunnable(this, 1) }
    @JvmField
    var navigated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        binding = ConstraintTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.subtitleView.setOnClick {
            navigated = true
            // The flag defaults to true when absent, so the first tap uses "inn_wlc_to_main_f".
            // That tap then stores false, so later taps use "inn_wlc_to_main_n".
            val key = if (MMKV.defaultMMKV().decodeBool("is_first_start_app_key", true)) "inn_wlc_to_main_f" else "inn_wlc_to_main_n"
            showAdOrRun(IntentRunnable(this, 1), key)
            MMKV.defaultMMKV().encode("is_first_start_app_key", false)
        }
        binding.subtitleView.visibility = View.GONE
        binding.titleView.visibility = View.VISIBLE
        mainHandler.postDelayed(startRunnable, 2700L)
    }

    companion object {
        const val startDelay = 0
    }
}
