/*
 * Asks the connected remote player for its current playback position;
 * PlayerDeviceAdapter.getPosition runs it on its executor.
 */
package player.device;

import remote.player.MediaPlayer2;
import remote.player.PlayerException;

public final class GetPositionCall implements PlayerDeviceAdapter.ServiceCall<Long> {
    @Override
    public final Long call(MediaPlayer2 client) throws PlayerException, Exception {
        return client.getPosition();
    }
}
