/*
 * Fetches the current media info from the remote player and copies only its name and id into a
 * local MediaInfo for the caller.
 */
package player.device;

import media.MediaInfo;

import remote.player.MediaPlayer2;
import remote.player.PlayerException;
import remote.player.RemoteMediaInfo;

public final class GetMediaInfoCall implements PlayerDeviceAdapter.ServiceCall<MediaInfo> {
    @Override
    public final MediaInfo call(MediaPlayer2 client) throws PlayerException, Exception {
        RemoteMediaInfo remoteInfo = client.getMediaInfo();
        return new MediaInfo(remoteInfo.name, remoteInfo.id);
    }
}
