/*
 * Abstract base activity that gates an action behind an interstitial ad and sets up shared window
 * styling. showAdOrRun either runs the target at once or, when ad config is enabled and the inner
 * interval check passes, resolves an inner-ad config for the tag. It then reports a show request
 * to AdCache and shows the first usable cached slot, handing the target to an AdRunnable wrapped
 * in an AdShowCallback. onCreate keeps the screen on and draws a white, edge-to-edge status bar.
 * onResume starts a one-off background load of the ad config, guarded by ConfigFilters.loading,
 * and onDestroy clears pending work on the main handler.
 */
package app.ads

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat

import app.util.DebugFlags
import app.cast.state.ConfigFilters
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import app.util.AddressUtil

import app.core.AppContext
import app.cache.AdCache
import app.record.AdRecord
import app.adshow.AdShowCallback

import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.base.PdApplication
import com.pellavik.screen.lite.ui.PdWelcomeActivity
import com.qaqa.activity.TransparentPermissionActivity

abstract class BaseActivity : AppCompatActivity() {

    /**
     * This handler is for subclasses to post work on the main thread. onDestroy removes all of its
     * callbacks and messages, so no posted work runs after the activity is gone.
     */
    protected val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Built on first use. The -1 and -2 values are MATCH_PARENT and WRAP_CONTENT, so the dialog
     * spans the full width, is only as tall as its content, and sits centred. It cannot be
     * dismissed by back or an outside touch.
     */
    private val loadingDialog by lazy {
        val loadingView: View =
            LayoutInflater.from(this@BaseActivity).inflate(R.layout.pd_item_dialog_loading, null)
        Dialog(this@BaseActivity, R.style.BaseDialogTranslucentActivity).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(loadingView, ViewGroup.LayoutParams(-1, -1))
            val dialogWindow = window
            val layoutParams = dialogWindow?.attributes
            layoutParams?.width = -1
            layoutParams?.height = -2
            dialogWindow?.setGravity(Gravity.CENTER)
            dialogWindow?.attributes = layoutParams
        }
    }

    /**
     * The target runs directly unless ad config is enabled and checkInnerIntervalLmt returns true;
     * a null config makes that check false. Once an ad path is taken, the target is no longer run
     * here. It is passed inside an AdRunnable, which receives onResult(false) whenever no ad can
     * be shown.
     */
    fun showAdOrRun(target: Runnable, tag: String) {
        if (ConfigFilters.isAdConfigEnabled() && ConfigFilters.getConfig()?.checkInnerIntervalLmt() == true) {
            /*当前页面，根据tag配置*/
            var inCfg = ConfigFilters.getConfig()?.inAdCfgs?.get(tag + "")
            // If the tag's config is missing or fails the country filter, the tag is looked up
            // again and must pass both the version and country filters. Failing that, the first
            // common inner config that passes both filters is used. inCfg stays null if none
            // qualifies.
            if (inCfg == null || !ConfigFilters.passesCountryFilter(inCfg)) {
                /*当前页面，根据tag查找配置*/
                inCfg = ConfigFilters.getConfig()?.inAdCfgs?.get(tag)
                if (inCfg == null || !ConfigFilters.passesVersionFilter(inCfg) || !ConfigFilters.passesCountryFilter(
                        inCfg
                    )
                ) {
                    /*这里找不到，就找公共位*/
                    inCfg = ConfigFilters.getConfig()?.commonInnerCfgs?.firstOrNull {
                        ConfigFilters.passesVersionFilter(it)
                                && ConfigFilters.passesCountryFilter(it)
                    }
                }
            }
            // When no config is found or isCldShow is false, control falls through to target.run()
            // below.
            if (inCfg != null && inCfg.isCldShow) {
                val adCallback = AdRunnable(target, 0)
                /*记录展示请求*/
                val showEvent = AddressUtil.decodeText("")
                val showRecord = AdRecord.AdRecordBuilder()
                showRecord.adId = null
                showRecord.extra = null
                showRecord.placement = AddressUtil.decodeText("")
                showRecord.status = 0
                // The timestamp is in whole seconds. For example, 12345678 ms becomes 12345.
                showRecord.timestamp = System.currentTimeMillis() / 1000L
                AdCache.report(showEvent, showRecord)
                // With several ready, unexpired slots, the map's iteration order decides which one
                // is shown. After show the method returns, and the callback chain is responsible
                // for the target.
                if (AdCache.slots.size != 0) {
                    /*取第一个已就绪且未过期的广告*/
                    val readySlot = AdCache.slots.values.firstOrNull {
                        it != null && it.isReady() && !it.isExpired()
                    }
                    if (readySlot != null) {
                        readySlot.show(this, AddressUtil.decodeText(""), true, AdShowCallback(adCallback))
                        return
                    }
                    /*没有可用广告*/
                    val failEvent = AddressUtil.decodeText("")
                    // When slots exist but none is usable, a failure is reported and
                    // onResult(false) is called. Then TransparentPermissionActivity is started
                    // from AppContext with FLAG_ACTIVITY_NEW_TASK, which startActivity needs
                    // outside an activity context. Any throwable from the launch is printed and
                    // swallowed, and both paths return.
                    val failRecord = AdRecord.AdRecordBuilder()
                    failRecord.adId = null
                    failRecord.extra = null
                    failRecord.placement = AddressUtil.decodeText("")
                    failRecord.status = 0
                    failRecord.errorMsg = AddressUtil.decodeText("")
                    AdCache.report(failEvent, failRecord)
                    adCallback.onResult(false)
                    val context = AppContext.get()
                    try {
                        val intent = Intent(context, TransparentPermissionActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                        return
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        return
                    }
                }
                /*缓存为空*/
                val failEvent = AddressUtil.decodeText("")
                // When the slot map is empty, the same kind of failure is reported and
                // onResult(false) is called, but no activity is launched.
                val failRecord = AdRecord.AdRecordBuilder()
                failRecord.adId = null
                failRecord.extra = null
                failRecord.placement = AddressUtil.decodeText("")
                failRecord.status = 0
                failRecord.errorMsg = AddressUtil.decodeText("")
                AdCache.report(failEvent, failRecord)
                adCallback.onResult(false)
                return
            }
        }
        // This is reached when ads are disabled, the interval check fails, no config qualifies, or
        // isCldShow is false.
        target.run()
        return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every subclass except PdWelcomeActivity keeps the screen on; the flag is set before
        // super.onCreate.
        if (this !is PdWelcomeActivity) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }
        super.onCreate(savedInstanceState)
        PdApplication.viewModel.rewardReady.observe(this@BaseActivity) {
            this@BaseActivity::class.java
        }

        with(window) {
            statusBarColor = Color.WHITE
            // White has luminance 1.0, which is at least 0.5, so dark status bar icons are
            // requested.
            val isLightColor = ColorUtils.calculateLuminance(Color.WHITE) >= 0.5
            val windowInsetsController =
                WindowInsetsControllerCompat(this, decorView)
            windowInsetsController.isAppearanceLightStatusBars = isLightColor
        }
        // Content draws behind the system bars, so subclass layouts must handle insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /** The status bar in the given colour, with dark icons on a light colour. */
    fun setStatusBarColor(@ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(this, colorRes)
        with(window) {
            statusBarColor = color
            // The threshold is inclusive. A colour with luminance 0.5 gets dark icons, and one
            // with 0.3 gets light icons.
            val isLightColor = ColorUtils.calculateLuminance(color) >= 0.5
            val windowInsetsController =
                WindowInsetsControllerCompat(this, decorView)
            windowInsetsController.isAppearanceLightStatusBars = isLightColor
        }
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * This method is final, so every subclass runs the config-load check on each resume.
     */
    final override fun onResume() {
        val logMsg: String = "" + ConfigFilters.isAdConfigEnabled()
        if (DebugFlags.debugEnabled) Log.d("", logMsg)

        if (!ConfigFilters.isAdConfigEnabled()) {
            applicationContext
            /*配置未就绪且未在加载时，后台加载配置*/
            if (!ConfigFilters.isAdConfigEnabled() && !ConfigFilters.loading) {
                ConfigFilters.loading = true
                Thread(ConfigFilters::initialize).start()
            }
        }
        super.onResume()
    }
}
