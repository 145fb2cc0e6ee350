// Stand-in for a TV's media player (a device, not rebuilt): serves MediaPlayer2 with a plain state and prints each call.
package tv;

import app.routing.DeviceCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import remote.player.ErrorKind;
import remote.player.MediaPlayer2;
import remote.player.PlaybackState;
import remote.player.PlayerException;
import remote.player.PlayerStatus;
import remote.player.RemoteMediaInfo;
import remote.player.RemoteSeekMode;
import remote.player.StatusField;

/**
 * Loads a source by fetching it over HTTP (it decodes nothing, so the duration stays 0), keeps the
 * state and position it is told, and tells every added status callback each new state.
 */
public final class TvMediaPlayer implements MediaPlayer2 {
    /** Sends one status to one added callback; the program opens the connection. */
    public interface StatusSender {
        void send(DeviceCallback callback, PlayerStatus status) throws Exception;
    }

    private final StatusSender sender;
    private final List<DeviceCallback> callbacks = new ArrayList<>();
    private String source;
    private String title;
    private StatusField state = StatusField.FIELD_1;
    private long position;

    public TvMediaPlayer(StatusSender sender) {
        this.sender = sender;
    }

    @Override
    public synchronized void setMediaSource(String source, String title, String info, boolean enabled, boolean secure)
            throws PlayerException {
        System.out.println("TV setMediaSource " + source + " title=" + title + " enabled=" + enabled + " secure="
                + secure + " info=" + info);
        if (source == null) {
            throw new PlayerException(ErrorKind.ILLEGAL_ARGUMENT, "no source");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStream body = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = body.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                System.out.println("TV fetched " + bytes.size() + " bytes, " + connection.getContentType());
            } finally {
                connection.disconnect();
            }
        } catch (IOException | IllegalArgumentException e) {
            System.out.println("TV cannot fetch " + source + ": " + e);
            throw new PlayerException(ErrorKind.ILLEGAL_ARGUMENT, "cannot fetch " + source + ": " + e.getMessage());
        }
        this.source = source;
        this.title = title;
        position = 0;
        changeState(StatusField.FIELD_3);
    }

    @Override
    public synchronized void play() throws PlayerException {
        System.out.println("TV play");
        requireSource();
        changeState(StatusField.FIELD_4);
    }

    @Override
    public synchronized void pause() throws PlayerException {
        System.out.println("TV pause");
        requireSource();
        changeState(StatusField.FIELD_5);
    }

    @Override
    public synchronized void stop() throws PlayerException {
        System.out.println("TV stop");
        requireSource();
        position = 0;
        changeState(StatusField.FIELD_3);
    }

    @Override
    public synchronized void seek(RemoteSeekMode mode, long position) throws PlayerException {
        System.out.println("TV seek " + mode + " " + position);
        requireSource();
        long target = mode == RemoteSeekMode.Relative ? this.position + position : position;
        if (mode == null || target < 0) {
            throw new PlayerException(ErrorKind.ILLEGAL_ARGUMENT, "cannot seek " + mode + " " + position);
        }
        this.position = target;
    }

    @Override
    public synchronized PlayerStatus getStatus() {
        System.out.println("TV getStatus: " + state);
        return status();
    }

    @Override
    public synchronized long getPosition() {
        System.out.println("TV getPosition: " + position);
        return position;
    }

    @Override
    public synchronized long getDuration() {
        System.out.println("TV getDuration: 0");
        return 0;
    }

    @Override
    public synchronized RemoteMediaInfo getMediaInfo() throws PlayerException {
        System.out.println("TV getMediaInfo: " + title + " " + source);
        requireSource();
        return new RemoteMediaInfo(title, source);
    }

    @Override
    public synchronized void addStatusCallback(DeviceCallback callback) {
        System.out.println("TV addStatusCallback " + callback);
        callbacks.add(callback);
    }

    @Override
    public synchronized void removeStatusCallback(DeviceCallback callback) {
        System.out.println("TV removeStatusCallback " + callback);
        callbacks.remove(callback);
    }

    private void requireSource() throws PlayerException {
        if (source == null) {
            throw new PlayerException(ErrorKind.ILLEGAL_STATE, "no media source set");
        }
    }

    private PlayerStatus status() {
        return new PlayerStatus(state, PlaybackState.VALUE_1);
    }

    /** A callback that cannot be reached is printed and kept. */
    private void changeState(StatusField newState) {
        state = newState;
        for (DeviceCallback callback : callbacks) {
            try {
                sender.send(callback, status());
            } catch (Exception e) {
                System.out.println("TV cannot tell " + callback + ": " + e);
            }
        }
    }
}
