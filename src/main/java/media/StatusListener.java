package media;

/**
 * Told each status a player sends, with the time the player sent it.
 */
public interface StatusListener {
    void onStatusChange(DeviceStatus status, long time);
}
