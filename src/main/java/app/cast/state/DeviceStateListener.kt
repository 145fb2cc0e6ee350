package app.cast.state

import app.cast.store.AppState
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import viewmodel.AppViewModel

class DeviceStateListener : ConnectableDeviceListener {
    override fun onDeviceReady(device: ConnectableDevice) {}

    override fun onDeviceDisconnected(device: ConnectableDevice) {
        AppViewModel.getInstance().castingState.setValue(false)
        AppState.mediaFile = null
    }

    override fun onCapabilityUpdated(
        device: ConnectableDevice, added: List<String>, removed: List<String>
    ) {}

    override fun onPairingRequired(
        device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType
    ) {}

    override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
        AppViewModel.getInstance().castingState.setValue(false)
        AppState.mediaFile = null
    }
}
