/*
 * Keeps one cast session as process-wide state: the device, its mirroring control and a mirroring
 * flag. isCasting judges whether the session is live and deviceName builds on it, while reset
 * clears all three fields and sets the shared casting state to false.
 */
package app.cast.state

import com.pellavik.screen.lite.base.PdApplication
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.capability.ScreenMirroringControl
import app.ads.AdStateHolder

object DeviceState {
    val deviceListenerLazy = lazy { DeviceStateListener() }
    val eventHandlerLazy = lazy { DeviceEventHandler() }
    var device: ConnectableDevice? = null
    var mirroring: ScreenMirroringControl? = null
    var mirrorActive = false

    fun reset() {
        mirroring = null
        device = null
        mirrorActive = false
        AdStateHolder.viewModel.castingState.setValue(false)
    }

    val deviceName: String
        get() {
            // Prefers the friendly name, then the model name, else an empty string.
            if (isCasting) {
                device?.friendlyName?.let { return it }
                device?.modelName?.let { return it }
            }
            return ""
        }

    /** The line that the cast and mirror screens show: the name of the TV being cast to. */
    fun statusText(): String = deviceName

    val isCasting: Boolean
        get() {
            // A set mirroring flag counts only while mirroring still runs; otherwise connection
            // decides.
            return if (mirrorActive && ScreenMirroringControl.isRunning(PdApplication.instance)) {
                true
            } else device?.isConnected == true
        }
}
