/*
 * Tells the connected remote player to start playback and returns no value;
 * PlayerDeviceAdapter.play runs it on its executor.
 */
package player.device;

import remote.player.MediaPlayer2;
import remote.player.PlayerException;

public final class PlayCall implements PlayerDeviceAdapter.ServiceCall<Void> {
    @Override
    public final Void call(MediaPlayer2 client) throws PlayerException, Exception {
        client.play();
        return null;
    }
}
