/*
 * Seeks the remote player to a position; the only constructor fixes the mode to Absolute, so every
 * call sends RemoteSeekMode.Absolute with the position unchanged.
 */
package player.device;

import media.SeekMode;

import remote.player.MediaPlayer2;
import remote.player.PlayerException;
import remote.player.RemoteSeekMode;

public final class SeekCall implements PlayerDeviceAdapter.ServiceCall<Void> {
    public final SeekMode mode;
    public final long position;

    public SeekCall(long position) {
        this.mode = SeekMode.Absolute;
        this.position = position;
    }

    @Override
    public final Void call(MediaPlayer2 client) throws PlayerException, Exception {
        client.seek(mode == SeekMode.Absolute ? RemoteSeekMode.Absolute : RemoteSeekMode.Relative, this.position);
        return null;
    }
}
