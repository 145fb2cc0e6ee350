/*
 * Reacts to a cast device's connection callbacks: only a disconnect or a failed connection acts,
 * each setting the shared casting state to false and clearing AppState's current media, while
 * ready, capability and pairing events are ignored.
 */
package app.cast.state

import app.cast.store.AppState
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import app.ads.AdStateHolder

class DeviceStateListener : ConnectableDeviceListener {
    override fun onDeviceReady(device: ConnectableDevice) {}

    /**
     * DeviceState's own fields are left as they are here; DeviceState.reset clears those.
     */
    override fun onDeviceDisconnected(device: ConnectableDevice) {
        AdStateHolder.viewModel.castingState.setValue(false)
        AppState.currentMedia = null
    }

    override fun onCapabilityUpdated(
        device: ConnectableDevice, added: List<String>, removed: List<String>
    ) {}

    override fun onPairingRequired(
        device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType
    ) {}

    override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
        AdStateHolder.viewModel.castingState.setValue(false)
        AppState.currentMedia = null
    }
}
