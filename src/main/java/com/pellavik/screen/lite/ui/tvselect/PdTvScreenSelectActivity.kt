/*
 * Scans the local network for TVs and lets the user pick one, either to mirror the screen or to
 * connect for media casting. Discovery callbacks feed the DeviceAdapter on the UI thread, and
 * updateListVisibility switches between the list, the empty view and the spinner. A 10-second
 * timeoutRunnable posted on pageBackBtn closes each scan window. Tapping a device first tears down
 * any session held in DeviceState. In mirror mode it then asks for audio permission and screen
 * capture, and onActivityResult opens PdMirrorScreenActivity; otherwise it connects straight away.
 * The mirror flag from the launching intent also picks the capability filter and pairing level, so
 * onCreate reads it before configuring discovery.
 */
package com.pellavik.screen.lite.ui.tvselect

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdStateHolder
import app.ads.BaseActivity
import app.binding.ActivitySelectBinding
import app.binding.BindingHelper
import app.cast.state.DeviceState
import app.cast.store.AppState
import app.ui.callbacks.SwitchingCallbacks
import app.util.setOnClick
import app.util.showToast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.base.PdApplication
import com.pellavik.screen.lite.ui.cast.PdMirrorScreenActivity
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.CapabilityFilter
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.capability.ScreenMirroringControl
import com.connectsdk.service.command.ServiceCommandError
import com.permissionx.guolindev.PermissionX
import screen.select.ui.DeviceAdapter
import util.NetworkUtils

/**
 * Serves as its own discovery listener and device click listener. It is registered with
 * DiscoveryManager in onCreate and removed in onDestroy.
 */
class PdTvScreenSelectActivity : BaseActivity(), DiscoveryManagerListener,
    DeviceAdapter.OnDeviceClickListener {

    /**
     * The device the user last tapped, kept so that onActivityResult can tie the capture result to
     * it. It is cleared by dismissDialogsAndDisconnect.
     */
    var connectedDevice: ConnectableDevice? = null
    val adapter by lazy { DeviceAdapter() }

    // Ends the scan window: shows either the found devices or the empty view
    private val timeoutRunnable by lazy { Runnable { updateListVisibility() } }

    /**
     * Built by hand in onCreate from views that are looked up one by one; touching it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySelectBinding

    // Shown when the user cancels the PIN code entry; lets them keep waiting or give up pairing
    val rationaleDialog: MaterialDialog by lazy {
        // The positive button closes only this dialog, so the user returns to the PIN entry that
        // is still open beneath it. The negative button closes both dialogs and drops the
        // connection.
        MaterialDialog(this).apply {
            title(R.string.msg_title)
            message(R.string.msg_cancel_reasion)
            noAutoDismiss()
            positiveButton(R.string.confirm) { it.dismiss() }
            negativeButton(R.string.cancel) {
                dismissDialogsAndDisconnect()
            }
        }
    }

    /**
     * Set once from the launching intent. True selects the mirroring filter and the screen-capture
     * flow; false selects the media-casting filter and a direct connect.
     */
    var mirrorDiscovery = false

    // PIN code entry shown while pairing with a TV
    val inputDialog: MaterialDialog by lazy {
        // noAutoDismiss keeps the PIN dialog open when Cancel is pressed, so the rationale dialog
        // opens on top of it instead of replacing it.
        MaterialDialog(this).apply {
            title(R.string.msg_title)
            noAutoDismiss()
            val hint = getString(R.string.hint_enter_code)
            val safePinListener = PinCodeSubmitHandler(this@PdTvScreenSelectActivity)
            input(hint = hint, callback = safePinListener)
            positiveButton(R.string.confirm)
            negativeButton(R.string.cancel) {
                rationaleDialog.show()
            }
        }
    }

    /**
     * Lazy, so the instance added in onDeviceSelected is the same one that
     * dismissDialogsAndDisconnect later removes.
     */
    private val deviceListener by lazy { TvDeviceEventListener(this) }

    /**
     * Null devices are ignored. The adapter change and the visibility refresh are posted to the UI
     * thread because both touch views.
     */
    override fun onDeviceAdded(discoveryManager: DiscoveryManager?, connectableDevice: ConnectableDevice?) {
        if (connectableDevice == null) return
        runOnUiThread {
            adapter.addOrUpdate(connectableDevice)
            updateListVisibility()
        }
    }

    /**
     * Updates take the same path as additions, so a device that changes is refreshed in place
     * through addOrUpdate.
     */
    override fun onDeviceUpdated(discoveryManager: DiscoveryManager?, connectableDevice: ConnectableDevice?) {
        if (connectableDevice == null) return
        runOnUiThread {
            adapter.addOrUpdate(connectableDevice)
            updateListVisibility()
        }
    }

    /**
     * If the last device is removed, updateListVisibility switches the screen to the empty view.
     */
    override fun onDeviceRemoved(discoveryManager: DiscoveryManager?, connectableDevice: ConnectableDevice?) {
        if (connectableDevice == null) return
        runOnUiThread {
            adapter.remove(connectableDevice)
            updateListVisibility()
        }
    }

    /**
     * The error itself is not shown. The views are only refreshed, so with no devices found the
     * spinner gives way to the empty view.
     */
    override fun onDiscoveryFailed(discoveryManager: DiscoveryManager?, error: ServiceCommandError?) {
        runOnUiThread { updateListVisibility() }
    }

    /**
     * Ends the previous session before the new device is used. The shared listener comes off the
     * old device; then either mirroring is stopped and DeviceState reset, or an old device that is
     * connected or connecting is disconnected. An old device that is neither is left untouched.
     */
    override fun onDeviceSelected(dev: ConnectableDevice) {
        DeviceState.device?.removeListener(DeviceState.deviceListenerLazy.value)
        if (DeviceState.mirrorActive) {
            DeviceState.mirroring?.stopScreenMirroring(PdApplication.instance, null)
            DeviceState.reset()
        } else {
            DeviceState.device?.let { current ->
                if (!current.isConnected && !current.isConnecting) return@let
                current.disconnect()
                DeviceState.device = null
                // A false statusEvent clears the cast icon through the observer set up in
                // onCreate.
                AdStateHolder.viewModel.statusEvent.value = false
                AppState.device = null
            }
        }
        // Stored before the branch so that onActivityResult can still find the device after the
        // capture screen returns.
        connectedDevice = dev
        if (mirrorDiscovery) {
            // Asks for screen capture; the result arrives in onActivityResult
            val callback = {
                val projectionManager =
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 8755)
            }

            // Audio permission is requested first; the capture intent is launched only if every
            // permission is granted, and a denial ends the flow without a message.
            val request = PermissionX.init(this).permissions("android.permission.RECORD_AUDIO")

            // PermissionX calls this when it needs to explain why the permission is requested.
            request.explainReasonCallback = SwitchingCallbacks(
                this,
                1,
            )

            request.request { allGranted, _, _ ->
                if (allGranted) callback()
            }
        } else {
            // The listener is attached before connect() so it is in place for any event the
            // connection raises, such as a PIN request.
            dev.addListener(deviceListener)
            connectedDevice?.connect()
        }
    }

    /**
     * Calling removeCallbacks before postDelayed means repeated taps never stack timeouts. For
     * example, taps at 0 s and 4 s lead to a single refresh at 14 s. When offline it only clears
     * the list and leaves the visibility of the views as it was.
     */
    fun refreshScanState() {
        if (NetworkUtils.isConnected(this)) {
            binding.pageBackBtn.removeCallbacks(timeoutRunnable)
            binding.pageBackBtn.postDelayed(timeoutRunnable, 10_000L)
            binding.listTvScreen.visibility = View.INVISIBLE
            binding.noDeviceView.visibility = View.GONE
            binding.progressTvSearching.visibility = View.VISIBLE
        } else {
            adapter.devices.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The spinner is hidden in both branches. The list goes INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    fun updateListVisibility() {
        if (adapter.itemCount > 0) {
            binding.listTvScreen.visibility = View.VISIBLE
            binding.noDeviceView.visibility = View.GONE
            binding.progressTvSearching.visibility = View.GONE
        } else {
            binding.listTvScreen.visibility = View.INVISIBLE
            binding.noDeviceView.visibility = View.VISIBLE
            binding.progressTvSearching.visibility = View.GONE
        }
    }

    /**
     * When online it only updates the Wi-Fi labels and leaves starting discovery to its callers.
     * When offline it also cancels the timeout, stops discovery, clears the list and shows the
     * empty view.
     */
    fun updatePermissionState() {
        binding.iconWifiState.isSelected = NetworkUtils.isConnected(this)
        if (NetworkUtils.isConnected(this)) {
            binding.wifiStateLayout.isSelected = true
            binding.wifiStateText.text = getString(R.string.label_wifi_connected)
        } else {
            binding.wifiStateLayout.isSelected = false
            binding.wifiStateText.text = getString(R.string.label_find_wifi)
            binding.pageBackBtn.removeCallbacks(timeoutRunnable)
            DiscoveryManager.getInstance().stop()
            adapter.devices.clear()
            adapter.notifyDataSetChanged()
            updateListVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any DiscoveryManager.getInstance() call below.
        DiscoveryManager.init(applicationContext)

        // Inflated with no parent; it becomes the content view once every required child has been
        // found.
        val listPage = layoutInflater.inflate(R.layout.activity_select, null, false)

        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + listPage.resources.getResourceName(id))

        val deviceList = listPage.findViewById<RecyclerView>(R.id.listTvScreen)
            ?: throw missingView(R.id.listTvScreen)
        val progressBar = listPage.findViewById<ProgressBar>(R.id.progressTvSearching)
            ?: throw missingView(R.id.progressTvSearching)
        val emptyStateSection = listPage.findViewById<View>(R.id.emptyStateSection)
            ?: throw missingView(R.id.emptyStateSection)
        BindingHelper.bind(emptyStateSection)
        // Looked up only to make sure it exists; the result is not kept.
        listPage.findViewById<ImageView>(R.id.iconTvRefresh)
            ?: throw missingView(R.id.iconTvRefresh)
        val noDeviceView = listPage.findViewById<FrameLayout>(R.id.noDeviceView)
            ?: throw missingView(R.id.noDeviceView)
        val pageBackBtn = listPage.findViewById<ImageView>(R.id.pageBackBtn)
            ?: throw missingView(R.id.pageBackBtn)
        val iconTvCast = listPage.findViewById<ImageView>(R.id.iconTvCast)
            ?: throw missingView(R.id.iconTvCast)
        val iconWifiState = listPage.findViewById<ImageView>(R.id.iconWifiState)
            ?: throw missingView(R.id.iconWifiState)
        val wifiStateLayout = listPage.findViewById<LinearLayout>(R.id.wifiStateLayout)
            ?: throw missingView(R.id.wifiStateLayout)
        val wifiStateText = listPage.findViewById<TextView>(R.id.wifiStateText)
            ?: throw missingView(R.id.wifiStateText)

        // The root view is cast to LinearLayout, so a layout with any other root type throws
        // ClassCastException here.
        binding = ActivitySelectBinding(
            listPage as LinearLayout, deviceList, progressBar, noDeviceView, pageBackBtn,
            iconTvCast, iconWifiState, wifiStateLayout, wifiStateText
        )
        setContentView(listPage)

        // Read before updatePermissionState and before the filters are set, because both the
        // capture flow and the discovery setup depend on it.
        mirrorDiscovery = intent.getBooleanExtra("intent_key_mirror_discovery_type", false)
        updatePermissionState()

        // Network state changes
        AdStateHolder.viewModel.deviceEvent.observe(this, Observer {
            // Runs on every deviceEvent while the activity is at least started. It refreshes the
            // Wi-Fi state and restarts discovery only when a network is available.
            updatePermissionState()
            if (NetworkUtils.isConnected(this)) {
                DiscoveryManager.getInstance().start()
            }
        })

        // Initial casting state
        binding.iconTvCast.isSelected = DeviceState.isCasting

        // Casting state changes
        AdStateHolder.viewModel.statusEvent.observe(this, Observer { binding.iconTvCast.isSelected = it })

        binding.listTvScreen.layoutManager = LinearLayoutManager(this)
        binding.listTvScreen.adapter = adapter
        adapter.deviceClickListener = this

        binding.pageBackBtn.setOnClick { finish() }
        // Tapping the empty view starts a new scan and a new 10-second window.
        binding.noDeviceView.setOnClick {
            DiscoveryManager.getInstance().start()
            refreshScanState()
        }

        val discoveryManager = DiscoveryManager.getInstance()
        // onCreate never calls start() itself; scanning begins from the deviceEvent observer or
        // from a tap on the empty view.
        discoveryManager.addListener(this)

        // Configure which devices discovery reports
        if (mirrorDiscovery) {
            val capabilities = ArrayList<String>()
            val filter = CapabilityFilter(capabilities.apply { add("ScreenMirroringControl.ScreenMirroring") })

            DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            discoveryManager.setCapabilityFilters(filter)
            discoveryManager.registerDefaultDeviceTypes()
        } else {
            val capabilities = ArrayList<String>()
            val filter = CapabilityFilter(capabilities.apply {
                add("MediaPlayer.Display.Image")
                add("MediaPlayer.Play.Video")
                add("MediaPlayer.Play.Audio")
            })

            DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.OFF
            discoveryManager.setCapabilityFilters(filter)
            discoveryManager.registerDefaultDeviceTypes()
        }

        // On launch with a network available, this shows the spinner and starts the first timeout.
        refreshScanState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 8755 must match the request code passed with the capture
        // intent in onDeviceSelected. Any other request code or result shows the toast and starts
        // no mirroring.
        if (!(requestCode == 8755 && resultCode == RESULT_OK)) {
            // Screen capture was not granted
            showToast("${getString(R.string.app_name)} need screen capture to mirror screen")
            return
        }

        // If no device is held, the capture result is dropped. DeviceState is filled in before the
        // mirror activity starts, and the projection result travels to it as an extra.
        connectedDevice?.let {
            DeviceState.device = it
            DeviceState.mirroring = it.getCapability(ScreenMirroringControl::class.java)
            DeviceState.mirrorActive = true
            val openSettings = Intent(this, PdMirrorScreenActivity::class.java)
            openSettings.putExtra("INTENT_KEY_PROJECTION_DATA_KEY", data)
            startActivity(openSettings)
        }
    }

    /**
     * The pending timeout is removed so it cannot touch views after destruction. The listener
     * comes off before discovery is stopped and destroyed.
     */
    override fun onDestroy() {
        binding.pageBackBtn.removeCallbacks(timeoutRunnable)
        DiscoveryManager.getInstance().removeListener(this)
        DiscoveryManager.getInstance().stop()
        DiscoveryManager.destroy()
        super.onDestroy()
    }

    companion object {
        const val MODE_NONE = 0

        @JvmStatic
        fun PdTvScreenSelectActivity.dismissDialogsAndDisconnect() {
            inputDialog.dismiss()
            rationaleDialog.dismiss()
            if (!isFinishing && !isDestroyed) {
                connectedDevice?.let {
                    if (it.isConnected) it.disconnect()
                    it.removeListener(deviceListener)
                    connectedDevice = null
                }
            }
        }
    }

}
