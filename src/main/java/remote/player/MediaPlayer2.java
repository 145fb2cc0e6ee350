package remote.player;

import app.routing.DeviceCallback;

import org.apache.thrift.TException;

/**
 * The remote media player service. MediaPlayerClient calls it on a device; MediaPlayerProcessor
 * hands each call to a player's implementation. A call the player refuses throws PlayerException.
 */
public interface MediaPlayer2 {
    /** The service id (ServiceInfo.sid) a player registers and the phone searches for. */
    String SERVICE_ID = "remote.player";

    /**
     * Sent as result field 0, an i64. A reply without it fails with MISSING_RESULT.
     */
    long getDuration() throws PlayerException, TException;

    long getPosition() throws PlayerException, TException;

    RemoteMediaInfo getMediaInfo() throws PlayerException, TException;

    PlayerStatus getStatus() throws PlayerException, TException;

    void pause() throws PlayerException, TException;

    void play() throws PlayerException, TException;

    void stop() throws PlayerException, TException;

    /**
     * mode goes as an i32 in field 1 and position as an i64 in field 2. A null mode is left out.
     */
    void seek(RemoteSeekMode mode, long position) throws PlayerException, TException;

    /**
     * info is a JSON object describing the sender.
     */
    void setMediaSource(String source, String title, String info, boolean enabled, boolean secure)
            throws PlayerException, TException;

    /**
     * The player sends its status changes to the callback's StatusCallback service.
     */
    void addStatusCallback(DeviceCallback callback) throws PlayerException, TException;

    /**
     * Like addStatusCallback, this sends the callback as a struct in argument field 1.
     */
    void removeStatusCallback(DeviceCallback callback) throws PlayerException, TException;
}
