/*
 * Receives status pushes from remote players and forwards each one to the status listeners of the
 * adapter registered under the device uuid in DeviceRegistry.devices.
 */
package player.device;

import org.apache.thrift.TProcessor;
import rpc.SerializationException;

import android.util.Log;

import java.util.List;

import media.StatusListener;

import remote.player.PlayerStatus;
import remote.player.StatusProcessor;

import server.ServerBase;

public final class StatusBroadcaster extends ServerBase implements remote.player.StatusCallback {
    public void notifyStatus(String deviceUuid, PlayerStatus mediaStatus, long systemTime) throws SerializationException {
        // Pushes for uuids not in the registry are dropped without a log entry.
        PlayerDeviceAdapter device = (PlayerDeviceAdapter) DeviceRegistry.devices.get(deviceUuid);
        if (device != null) {
            for (StatusListener statusListener : (List<StatusListener>)device.listeners) {
                try {
                    // Each listener gets its own converted DeviceStatus, and an exception from one
                    // listener is logged so the rest still receive the update.
                    statusListener.onStatusChange(PlayerDeviceAdapter.convertStatus(mediaStatus), systemTime);
                }
                catch (Exception e) {
                    Log.e("PlayerDeviceImpl", "Error calling status listener", e);
                }
            }
        }
    }

    @Override
    public final Object getHandler() {
        return this;
    }

    @Override
    public final TProcessor createProcessor() {
        return new StatusProcessor<StatusBroadcaster>(this);
    }
}
