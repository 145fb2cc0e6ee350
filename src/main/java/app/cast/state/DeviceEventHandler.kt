package app.cast.state

import com.connectsdk.service.capability.ScreenMirroringControl
import com.connectsdk.service.command.ServiceCommandError

/**
 * Told when screen mirroring fails after it started: the mirroring state is cleared, which also
 * posts that nothing is casting.
 */
class DeviceEventHandler : ScreenMirroringControl.ScreenMirroringErrorListener {
    /**
     * Every error clears the state alike, because the error itself is not inspected.
     */
    override fun onError(error: ServiceCommandError) {
        DeviceState.reset()
    }
}
