/*
 * Adapts a remote media player, described by a registry Device, to the PlayerDevice interface.
 * Each command is wrapped as a ServiceCall and handed to submitCall, which queues it on a
 * per-adapter single-thread executor; there a fresh connection is opened, the call runs against
 * the MediaPlayer2 client, and the connection is closed. Results come back as CallbackFuture
 * objects, which complete on the executor thread, or at once on the caller's thread for
 * status-listener steps that need no remote call. The adapter is placed in DeviceRegistry.devices
 * when listening starts, so StatusBroadcaster can find its listeners by uuid.
 */
package player.device;

import android.util.Log;

import app.connection.ConnectionManager;
import app.connection.DeviceRequest;
import app.connection.DeviceUtil;
import app.routing.Device;
import app.routing.DeviceCallback;

import api.PlayerDevice;

import media.DeviceStatus;
import media.MediaInfo;
import media.StatusListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import remote.player.ErrorKind;
import remote.player.MediaPlayer2;
import remote.player.MediaPlayerClient;
import remote.player.PlaybackState;
import remote.player.PlayerException;
import remote.player.PlayerStatus;
import remote.player.StatusField;

public final class PlayerDeviceAdapter implements PlayerDevice {
    /**
     * Registry description of the remote device: its uuid gives the id, equality and hash, and
     * friendlyName gives the display name.
     */
    public Device info;
    /**
     * Holds StatusListener objects; StatusBroadcaster iterates it when a status push for this
     * device's uuid arrives.
     */
    public List listeners;
    /**
     * Runs every submitCall task in submission order, so play() followed by getPosition() reads
     * the position only after play has finished on the device.
     */
    public SingleThreadExecutor executor;

    public PlayerDeviceAdapter(Device info) {
        // Added to on the executor thread and removed from on the caller's, so a concurrent list.
        this.listeners = new CopyOnWriteArrayList();
        this.info = info;
        this.executor = new SingleThreadExecutor();
    }

    @Override
	public final Pending<MediaInfo> getMediaInfo() {
        return this.submitCall(new GetMediaInfoCall(), "Cannot get Media info from media device");
    }

    @Override
	public final String getId() {
        return this.info.uuid;
    }

    /**
     * Maps the status field to a numeric code: FIELD_1 through FIELD_7 give 1 through 7, and any
     * other value, including a null field, gives 8; for example FIELD_3 yields new
     * DeviceStatus(3). Used by getStatus and by StatusBroadcaster for each listener.
     */
    public static DeviceStatus convertStatus(PlayerStatus mediaStatus) {
        final StatusField field = mediaStatus.field;
        final int code = field == StatusField.FIELD_1 ? 1 : (field == StatusField.FIELD_2 ? 2 : (field == StatusField.FIELD_3 ? 3 : (field == StatusField.FIELD_4 ? 4 : (field == StatusField.FIELD_5 ? 5 : (field == StatusField.FIELD_6 ? 6 : (field == StatusField.FIELD_7 ? 7 : 8))))));
        // The playback state and the flags are read, but the returned status only carries the code
        PlaybackState playerState = mediaStatus.state;
        if (playerState != PlaybackState.VALUE_4 && playerState != PlaybackState.VALUE_3 && playerState != PlaybackState.VALUE_2) {
            PlaybackState fallbackState = PlaybackState.VALUE_1;
        }
        final DeviceStatus status = new DeviceStatus(code);
        // Requires at least two flags; a shorter array throws ArrayIndexOutOfBoundsException
        // before the status is returned.
        final boolean[] flags = mediaStatus.flags;
        boolean firstFlag = flags[0];
        boolean secondFlag = flags[1];
        return status;
    }

    @Override
	public final String getName() {
        return this.info.friendlyName;
    }

    @Override
	public final PlayerDevice.Pending<Long> getPosition() {
        return this.submitCall(new GetPositionCall(), "Cannot get Position from media device");
    }

    @Override
    public final PlayerDevice.Pending<DeviceStatus> getStatus() {
        // Conversion runs on the executor thread inside submitCall, so a failure in convertStatus
        // reaches the caller as an IOException with the message below.
        return this.submitCall(new ServiceCall<DeviceStatus>() {
            @Override
			public final DeviceStatus call(MediaPlayer2 client) throws PlayerException, Exception {
                return PlayerDeviceAdapter.convertStatus(client.getStatus());
            }
        }, "Cannot get Status from media device");
    }

    @Override
    public final Pending<Long> getDuration() {
        return this.submitCall(new GetDurationCall(), "Cannot get Duration from media device");
    }

    @Override
	public final PlayerDevice.Pending<Void> pause() {
        return this.submitCall(new PauseCall(), "Cannot pause media device");
    }

    @Override
    public final Pending<Void> play() {
        return this.submitCall(new PlayCall(), "Cannot play media device");
    }

    @Override
	public final Pending<Void> stop() {
        return this.submitCall(new StopCall(), "Cannot stop media device");
    }

    @Override
	public final Pending<Void> addStatusListener(StatusListener listener) {
        // The remote status callback is registered once per uuid: if DeviceRegistry.devices
        // already maps it, the listener is only added locally and an already-completed Pending is
        // returned; otherwise a new callback is registered on the executor.
        Device device = this.info;
        DeviceCallback deviceCallback;
        if (DeviceRegistry.devices.containsKey(device.uuid)) {
            Log.i("WPControllerAdapter", "registerHandlerForDevice - already registered");
            deviceCallback = null;
        }
        else {
            Log.i("WPControllerAdapter", "registerHandlerForDevice - getting from processor");
            deviceCallback = DeviceRegistry.createCallback();
        }
        Log.d("PlayerDeviceImpl", "addStatusListener - cb:" + deviceCallback);
        if (deviceCallback != null) {
            return this.submitCall(new ServiceCall<Void>() {
                @Override
                public final Void call(MediaPlayer2 client) throws PlayerException, Exception {
                    Log.d("PlayerDeviceImpl", "addStatusListener - connected, calling client" + client);
                    // The remote registration comes first, so the adapter enters the registry and
                    // gains the listener only if addStatusCallback did not throw; on failure the
                    // Pending fails and nothing local changes.
                    client.addStatusCallback(deviceCallback);
                    DeviceRegistry.devices.put(PlayerDeviceAdapter.this.info.uuid, PlayerDeviceAdapter.this);
                    listeners.add(listener);
                    Log.d("PlayerDeviceImpl", "addStatusListener - returning");
                    return null;
                }
            }, "Cannot add StatusListener");
        }
        else {
            Log.d("PlayerDeviceImpl", "addStatusListener - skipping call");
            // The remote callback is already registered, so only the local list takes the listener.
            listeners.add(listener);
            final CallbackFuture<Void> CallbackFuture = new CallbackFuture<Void>(new Runnable() {
                @Override
                public final void run() {
                }
            }, null);
            // Running the empty task on this thread before returning makes the Pending already
            // done, so a callback set on it fires at once.
            CallbackFuture.run();
            return (Pending<Void>)CallbackFuture;
        }
    }

    @Override
    public final Pending<Void> removeStatusListener(StatusListener listener) {
        listeners.remove(listener);
        DeviceCallback deviceCallback = DeviceRegistry.createCallback();
        // Remote teardown happens only when the last listener is gone; while others remain, an
        // already-completed Pending is returned.
        if (listeners.isEmpty()) {
            if (deviceCallback != null) {
                Device device = info;
                Log.i("WPControllerAdapter", "unregisterHandlerForDevice - Removing device from the map");
                // The uuid leaves the registry before the remote call, so StatusBroadcaster stops
                // delivering to this adapter even if removeStatusCallback later fails.
                DeviceRegistry.devices.remove(device.uuid);
                return this.submitCall(new ServiceCall<Void>() {
                    @Override
                    public final Void call(MediaPlayer2 client) throws PlayerException, Exception {
                        Log.d("PlayerDeviceImpl", "removeStatusListener - connected, calling client" + client);
                        client.removeStatusCallback(deviceCallback);
                        Log.d("PlayerDeviceImpl", "removeStatusListener - returning");
                        return null;
                    }
                }, "Cannot remove StatusListener");
            }
            else {
                Log.d("PlayerDeviceImpl", "removeStatusListener - skipping call");
                CallbackFuture<Void> CallbackFuture = new CallbackFuture<Void>(new Runnable() {
                    @Override
                    public final void run() {
                    }
                }, null);
                CallbackFuture.run();
                 return (Pending<Void>)CallbackFuture;
            }
        }
        else {
            CallbackFuture<Void> CallbackFuture = new CallbackFuture<Void>(new Runnable() {
                @Override
                public final void run() {
                }
            }, null);
            CallbackFuture.run();
            return (Pending<Void>)CallbackFuture;
        }
    }

    @Override
	public final Pending seek(long position) {
        return this.submitCall(new SeekCall(position), "Cannot seek on media device");
    }

    @Override
	public final Pending<Void> setUrl(String mediaLoc, String mediaTitle) {
        // Checked on the caller's thread, so a null location fails at once rather than through the
        // returned Pending.
        if (mediaLoc == null) {
            throw new NullPointerException("mediaLoc is null");
        }
        return this.submitCall(new SetUrlCall(mediaLoc, mediaTitle), "Cannot set Url on media device");
    }

    /**
     * The primary public method to send a command to a device. It handles
     * connection/disconnection, dispatches it to the executor and aims to give
     * useful error messages.
     *
     * @param errorMessage A "static" error message. If an exception occurs a new
     * message includes this "static" message + the relevant info from the
     * exception. This is mainly needed to indicate what operation failed
     * (play, pause etc)
     */
    public final <T> Pending<T> submitCall(final ServiceCall<T> serviceCall, final String errorMessage) {
        // The cast holds because SingleThreadExecutor.newTaskFor wraps every submitted task in a
        // CallbackFuture, which implements Pending.
        return (Pending<T>) this.executor.submit((Callable<T>) new Callable<T>() {
            @Override
            public T call() throws IOException, IllegalArgumentException, IllegalStateException {
                Device info = PlayerDeviceAdapter.this.info;
                // A new connection is built for every call; anything thrown while looking up the
                // description or building the connection happens before the try, so it fails the
                // Pending as thrown rather than wrapped in IOException.
                DeviceRequest deviceRequest = new DeviceRequest(info, MediaPlayer2.SERVICE_ID);
                ConnectionManager<MediaPlayer2, ?> closeable = new ConnectionManager<MediaPlayer2, Object>(info, DeviceUtil.lookupDescription(deviceRequest), new MediaPlayerClient.MediaPlayerClientFactory());

                Log.d("PlayerDeviceImpl", "callService.run() - connection=" + closeable);
                try {
                    MediaPlayer2 client = (MediaPlayer2)closeable.getClient();
                    Log.d("PlayerDeviceImpl", "callService.run() - client=" + client);
                    return (T) serviceCall.call(client);
                }
                catch (PlayerException e) {
                    Log.e("PlayerDeviceImpl", "SimplePlayerException: ", e);
                    // Remote argument and state errors keep their kind and remote message for the
                    // caller; these throws are not caught by the Exception clause below, since
                    // sibling catch clauses do not catch each other's throws.
                    if (e.kind == ErrorKind.ILLEGAL_ARGUMENT) {
                        throw new IllegalArgumentException(e.message);
                    }
                    if (e.kind == ErrorKind.ILLEGAL_STATE) {
                        throw new IllegalStateException(e.message);
                    }
                    // Any other remote error kind becomes an IOException whose message names the
                    // failed operation, with the original exception as cause.
                    throw new IOException(errorMessage, e);
                }
                catch (Exception e) {
                    Log.e("PlayerDeviceImpl", "Exception: ", e);
                    throw new IOException(errorMessage, e);
                }
                finally {
                    // Runs on success and on every failure inside the try, so no connection
                    // outlives its call.
                    closeable.close();
                }
            }
        });
    }

    @Override
    public final boolean equals(Object obj) {
        // Only the uuid counts, so an adapter equals any PlayerDevice reporting the same id, and
        // separately built adapters for one device match each other and hash alike.
        return obj instanceof PlayerDevice && this.info.uuid.equals(((PlayerDevice) obj).getId());
    }

    @Override
	public final int hashCode() {
        return this.info.uuid.hashCode();
    }

    @Override
    public final String toString() {
        // A device named Living Room with uuid abc prints as "Living Room (abc)".
        return this.info.friendlyName + " (" + this.info.uuid + ")";
    }

    /**
     * One worker and an unbounded queue: tasks run strictly in order, and submit does not reject
     * while the pool is running. The worker ends after 60 s idle (a new one starts with the next
     * task), so a discarded adapter keeps no thread and can be finalized.
     */
    public final class SingleThreadExecutor extends ThreadPoolExecutor {
        public SingleThreadExecutor() {
            super(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
            allowCoreThreadTimeOut(true);
        }

        @Override
        public final void finalize() {
            // Runs when the collector finalizes the executor; shutdown lets queued tasks finish
            // but accepts no new ones.
            shutdown();
        }

        @Override
        public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            return new CallbackFuture<T>(callable);
        }

        @Override
        public final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
            return new CallbackFuture<T>(runnable, value);
        }
    }

    /**
     * A FutureTask that also notifies a single Callback when it completes, whether by result,
     * exception or cancellation.
     */
    public final class CallbackFuture<T> extends FutureTask<T> implements Pending<T> {
        public Callback<T> statusCallback;

        public CallbackFuture(Callable<T> callable) {
            super(callable);
        }

        public CallbackFuture(Runnable runnable, T result) {
            super(runnable, result);
        }

        @Override
        public final synchronized void done() {
            if (statusCallback != null) {
                statusCallback.futureIsNow(this);
            }
        }

        @Override
		public final synchronized void setCallback(Callback<T> callback) {
            if (this.isDone()) {
                callback.futureIsNow(this);
            }
            else {
                this.statusCallback = callback;
            }
        }
    }

    /**
     * One operation against a connected player; submitCall supplies the client and turns the
     * declared exceptions into IOException, IllegalArgumentException or IllegalStateException.
     */
    public interface ServiceCall<T> {
        T call(MediaPlayer2 player) throws PlayerException, Exception;
    }
}
