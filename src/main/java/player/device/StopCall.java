/*
 * Tells the connected remote player to stop and returns no value; PlayerDeviceAdapter.stop runs it
 * on its executor.
 */
package player.device;

import remote.player.MediaPlayer2;
import remote.player.PlayerException;

public final class StopCall implements PlayerDeviceAdapter.ServiceCall<Void> {
    @Override
    public final Void call(MediaPlayer2 client) throws PlayerException, Exception {
        client.stop();
        return null;
    }
}
