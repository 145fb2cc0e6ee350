package player.device;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.PlayerDevice;
import app.routing.DeviceCallback;
import platformcore.AppPlatform;
import platformcore.PlatformCoreManager;
import remote.player.MediaPlayer2;
import server.WpProcessor;
import server.WpServer;

/**
 * The remote media player's entry point: the player service it looks for, the adapters that have status
 * listeners (by device uuid), and the listener told of each player found or lost. start hosts this app's
 * registrar listener for the player service and its status callback on the platform (once) and searches; the players
 * already known are verified, and one that no longer answers is told lost.
 */
public final class DeviceRegistry {
    /** Told of each device that offers the player service, and of each that no longer does. */
    public interface Listener {
        void playerDiscovered(PlayerDevice device);

        void playerLost(PlayerDevice device);
    }

    /**
     * A concurrent map, so readers need no lock on this class.
     */
    public static final Map<String, PlayerDevice> devices = new ConcurrentHashMap<String, PlayerDevice>();
    /**
     * Volatile, so other threads see at once when stop clears the listener.
     */
    public static volatile Listener listener;
    public static String packageName;
    private static StatusBroadcaster broadcaster;
    private static RegistrarListener registrarListener;
    private static WpServer server;

    /** Starts the platform unless it runs, hosts the registrar listener and status callback once, and searches. */
    public static synchronized void start(Context appContext, Listener playerListener) throws Exception {
        // Replaced on every start, even when hosting was already done.
        listener = playerListener;
        packageName = appContext.getPackageName();
        PlatformCoreManager platform = AppPlatform.start(appContext);
        // server is the once-only mark. The registrar listener, broadcaster and server are made,
        // and the listener added, only on the first start.
        if (server == null) {
            registrarListener = new RegistrarListener(MediaPlayer2.SERVICE_ID);
            broadcaster = new StatusBroadcaster();
            ArrayList<WpProcessor> processors = new ArrayList<WpProcessor>();
            processors.add(registrarListener);
            processors.add(broadcaster);
            server = new WpServer(new WpServer.Builder(processors));
            // Started before its callback is handed to the registrar.
            server.start();
            platform.getRegistrar().addRegistrarListener(registrarListener.getCallback());
        }
        // Searches on every start, repeated ones included.
        AppPlatform.search(MediaPlayer2.SERVICE_ID);
    }

    /** Ends the search; no listener is told more. Found players stay known, so an adapter still reaches them. */
    public static synchronized void stop() {
        // Cleared first, so nothing found from here on reaches the old listener.
        listener = null;
        PlatformCoreManager platform = PlatformCoreManager.getInstance();
        // Nothing is stopped before the first start or once the platform has stopped. The server
        // keeps running either way.
        if (server != null && platform != null && platform.started) {
            try {
                platform.getRegistrar().stopSearch(null);
            } catch (rpc.SerializationException e) {
                // A failure is logged, not thrown, and the listener stays cleared.
                Log.w("DeviceRegistry", "Cannot stop the search", e);
            }
        }
    }

    /** The status callback players are to call, once it is hosted. */
    public static DeviceCallback createCallback() {
        // Null until the first start has hosted the broadcaster.
        return broadcaster == null ? null : broadcaster.getCallback();
    }
}
