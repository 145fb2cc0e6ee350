package remote.player;

import org.apache.thrift.TException;

/**
 * The status callback service a player calls on each DeviceCallback added to it: which player
 * (its device uuid), its status, and the player's time in milliseconds.
 */
public interface StatusCallback {
    void notifyStatus(String deviceUuid, PlayerStatus status, long systemTime) throws TException;
}
