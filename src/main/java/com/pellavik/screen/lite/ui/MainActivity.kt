/*
 * Runs the app's main screen: it inflates MainLayoutBinding, paints a network-status indicator and
 * a cast-device indicator, and wires each button and drawer row to a listener object built around
 * this activity. The shared NetworkUtils connectivity callback is registered in onCreate and
 * unregistered in onDestroy. Observers on AdStateHolder's view model are tied to this activity.
 * Closing the screen goes through showAdOrRun, so the real finish only happens when the runnable
 * it is given runs. Destroying the activity stops the web server router and clears the shared cast
 * state in AppState and DeviceState.
 */
package com.pellavik.screen.lite.ui

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import app.ads.AdStateHolder
import app.ads.BaseActivity
import app.ui.callbacks.AudioPermissionListener
import app.ui.callbacks.DrawerSwitchListener
import app.ui.callbacks.DrawerToggleListener
import app.ui.callbacks.EmailFeedbackListener
import app.ui.callbacks.ForwardingCallbacks
import app.ui.callbacks.HelpNavigationListener
import app.ui.callbacks.ImagePermissionListener
import app.ui.callbacks.MainActivityClickListener
import app.ui.callbacks.MediationDebugAction
import app.ui.callbacks.MirrorNavigationListener
import app.ui.callbacks.PrivacyPolicyListener
import app.ui.callbacks.RefreshMediaListener
import app.ui.callbacks.ReloadMediaListener
import app.ui.callbacks.ShareAppListener
import app.ui.callbacks.SwitchingCallbacks
import app.ui.callbacks.ToggleAdTestListener
import app.ui.callbacks.VideoPermissionListener
import app.ui.callbacks.WebNavigationListener
import click.FunctionClickListener
import com.applovin.exoplayer2.a.StoragePermissionCallback
import com.applovin.exoplayer2.a.g_2
import com.pellavik.screen.lite.R
import com.permissionx.guolindev.PermissionX
import app.util.setOnClick
import app.binding.MainLayoutBinding
import app.cast.state.DeviceState
import app.cast.store.AppState
import util.NetworkUtils

class MainActivity : BaseActivity() {
    /**
     * Assigned in onCreate right after super.onCreate, so both refresh methods must not be called
     * before then.
     */
    lateinit var binding: MainLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shared NetworkUtils.connectivityCallback is unregistered in onDestroy, since the
        // platform rejects a second registration of the same callback object.
        connectivityManager.registerDefaultNetworkCallback(NetworkUtils.connectivityCallback)
        super.onCreate(savedInstanceState)
        binding = MainLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both indicators are painted once here from the current state, after setContentView and
        // before any observer can fire. The observers use this activity as their lifecycle owner.
        refreshPermissionState()
        AdStateHolder.viewModel.refreshEvent.observe(this, RefreshMediaListener(this))
        refreshToggleStates()
        AdStateHolder.viewModel.reloadEvent.observe(this, ReloadMediaListener(this))

        binding.drawerSwitch.setOnClick(DrawerSwitchListener(this))
        binding.footerPanel.setOnClickListener(MainActivityClickListener())
        binding.helpGuideBtn.setOnClick(HelpNavigationListener(this))
        binding.screenMirrorCastBtn.setOnClick(MirrorNavigationListener(this))
        binding.selectImageBtn.setOnClick(ImagePermissionListener(this))
        binding.selectVideoBtn.setOnClick(VideoPermissionListener(this))
        binding.selectAudioBtn.setOnClick(AudioPermissionListener(this))
        binding.searchLayout.setOnClickListener(FunctionClickListener(MediationDebugAction(this)))
        binding.headerPanel.setOnClick(ToggleAdTestListener(this))
        binding.drawerCloseBtn.setOnClick(DrawerToggleListener(this))
        binding.webBtn.setOnClick(WebNavigationListener(this))
        binding.drawerShareLl.setOnClick(ShareAppListener(this))
        binding.drawerContactUsLl.setOnClick(EmailFeedbackListener(this))
        binding.drawerPrivacyLl.setOnClick(PrivacyPolicyListener(this))
    }

    fun refreshToggleStates() {
        // For example, when DeviceState.isCasting is true and deviceName is "TV", the icon and
        // subtitle are selected and the subtitle shows "TV". Otherwise both are unselected and it
        // shows the no_device_connected string.
        binding.searchIcon.isSelected = DeviceState.isCasting
        if (DeviceState.isCasting) {
            binding.subtitleView.isSelected = true
            binding.subtitleView.text = DeviceState.deviceName
        } else {
            binding.subtitleView.isSelected = false
            binding.subtitleView.text = getString(R.string.no_device_connected)
        }
    }

    fun refreshPermissionState() {
        // NetworkUtils.isConnected is queried twice, once for the icon and once for the label.
        // Connected selects both views and shows the connected string; otherwise both are
        // unselected with not_connected.
        binding.closeButton.isSelected = NetworkUtils.isConnected(this)
        if (NetworkUtils.isConnected(this)) {
            binding.actionText.isSelected = true
            binding.actionText.text = getString(R.string.connected)
        } else {
            binding.actionText.isSelected = false
            binding.actionText.text = getString(R.string.not_connected)
        }
    }

    /**
     * Reaches the base-class finish directly, skipping the ad gate in the override below.
     */
    private fun superFinish() = super.finish()

    override fun finish() {
        // The close is deferred. showAdOrRun receives the close as a runnable together with the
        // "inn_main_exit" key, and the activity stays open until that runnable runs.
        showAdOrRun(Runnable { super.finish() }, "inn_main_exit")
    }

    override fun onDestroy() {
        (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .unregisterNetworkCallback(NetworkUtils.connectivityCallback)
        // Stops every listener of the web server before the cast state is cleared.
        AppState.routerLazy.value.stop()
        // These are cleared only after the stop call, so the router is stopped while the server
        // reference still exists.
        AppState.webServer = null
        DeviceState.mirroring = null
        AppState.device = null
        super.onDestroy()
    }

    companion object {
        const val initialState = 0

        /** The body of finish()'s deferred close: the activity's own super.finish(). */
        @JvmStatic
        fun callSuperFinish(activity: MainActivity) = activity.superFinish()

        @JvmStatic
        fun requestStoragePermission(activity: MainActivity, runnable: Runnable, action: String) {
            // Android 13+ asks for the given media permission instead of general storage access
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionX.init(activity).permissions(action)
                    .apply { explainReasonCallback = ForwardingCallbacks(activity) }
                    .request(StoragePermissionCallback(runnable, activity))
            } else {
                PermissionX.init(activity).permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .apply { explainReasonCallback = SwitchingCallbacks(activity, 0) }
                    .request(g_2(2, runnable, activity))
            }
        }
    }
}
