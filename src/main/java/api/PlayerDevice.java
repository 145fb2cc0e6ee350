package api;

import java.util.concurrent.Future;

import media.DeviceStatus;
import media.MediaInfo;
import media.StatusListener;

/**
 * A media player on another device. Every call runs remotely and returns at once with a Pending
 * that completes with the call's result or fails with its error.
 */
public interface PlayerDevice {
    String getId();

    String getName();

    Pending<MediaInfo> getMediaInfo();

    Pending<Long> getPosition();

    Pending<DeviceStatus> getStatus();

    Pending<Long> getDuration();

    /**
     * A Void call completes with null. On failure, get() throws ExecutionException as any Future
     * does.
     */
    Pending<Void> pause();

    Pending<Void> play();

    Pending<Void> stop();

    Pending<Void> addStatusListener(StatusListener listener);

    Pending<Void> removeStatusListener(StatusListener listener);

    Pending<Void> seek(long position);

    Pending<Void> setUrl(String mediaLoc, String mediaTitle);

    /**
     * A call's result: a Future that also tells one Callback when it is done.
     */
    interface Pending<T> extends Future<T> {
        void setCallback(Callback<T> callback);
    }

    interface Callback<T> {
        /**
         * The callback is given the finished Future, so get() there returns or throws without
         * blocking.
         */
        void futureIsNow(Future<T> future);
    }
}
