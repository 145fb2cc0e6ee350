/*
 * Receives connection events from a Connect SDK device and uses them to drive the TV selection
 * activity's dialogs and its exit. A pairing request shows either the rationale dialog or a
 * cleared PIN input dialog. A failed connection shows a toast. When the device is ready, it is
 * stored in the shared DeviceState, gets that state's listener, the ad view model's state is set
 * to true and the activity closes. Disconnects and capability changes are only logged.
 */
package com.pellavik.screen.lite.ui.tvselect

import app.ads.AdStateHolder
import app.cast.state.DeviceState
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import app.util.showToast
import com.afollestad.materialdialogs.input.getInputField
import util.debugD

class TvDeviceEventListener(private val activity: PdTvScreenSelectActivity) : ConnectableDeviceListener {
    override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
        debugD(msg = "onPairingRequired:${device?.friendlyName} pairingType:${pairingType?.name}")
        // A null pairing type, or any type not listed below, shows no dialog.
        when (pairingType) {
            null -> return

            DeviceService.PairingType.FIRST_SCREEN -> {
                debugD(msg = "PairingType.FIRST_SCREEN -->")
                activity.rationaleDialog.show()
            }

            DeviceService.PairingType.PIN_CODE, DeviceService.PairingType.MIXED -> {
                debugD(msg = "PairingType.PIN_CODE -->")
                // Clearing the field drops any code left from an earlier attempt before the dialog
                // appears again.
                activity.inputDialog.getInputField().setText("")
                activity.inputDialog.show()
            }

            else -> return
        }
    }

    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        debugD(msg = "onConnectionFailed:${device?.friendlyName}")
        activity.showToast("Connection Failed")
    }

    override fun onDeviceReady(device: ConnectableDevice?) {
        debugD(msg = "device on ready:${device?.friendlyName} thread ${Thread.currentThread().name}")
        // A null device leaves the activity open and shows no toast.
        device?.run {
            activity.showToast("Connection successfully")
            DeviceState.device = this
            this.addListener(DeviceState.deviceListenerLazy.value)
            AdStateHolder.viewModel.stateLiveData.value = true
            activity.finish()
        }
    }

    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        debugD(msg = "onDeviceDisconnected:${device?.friendlyName}")
    }

    override fun onCapabilityUpdated(device: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {
        debugD(msg = "onCapabilityUpdated:${device?.friendlyName}")
    }
}
