// Stand-in for Connect SDK's DiscoveryManager (the library is not served): the members the app calls.
// Discovery hands on to the project's own platform: the TVs found offering the remote media
// player service (player.device.DeviceRegistry) are the devices its listeners are told of.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.PlatformDevice;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import api.PlayerDevice;
import player.device.DeviceRegistry;
import player.device.PlayerDeviceAdapter;

public class DiscoveryManager implements DeviceRegistry.Listener {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Context context;
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, PlatformDevice> devices = new ConcurrentHashMap<>();
    private CapabilityFilter[] capabilityFilters = new CapabilityFilter[0];
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private boolean searching;

    private DiscoveryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager(context);
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.stop();
        instance = null;
    }

    /** The one device type is the platform's remote media player service: the search for it starts. */
    public void registerDefaultDeviceTypes() {
        // In Connect SDK this call only registers the service classes and leaves discovery to
        // start(); in this stub it starts the search at once.
        start();
    }

    public void setCapabilityFilters(CapabilityFilter... filters) {
        capabilityFilters = filters;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        // The level is only kept and read back here; nothing pairs by it, unlike Connect SDK,
        // whose services pair according to it.
        this.pairingLevel = pairingLevel;
    }

    /** Starts the platform unless it runs and searches for the remote media player service. */
    public void start() {
        searching = true;
        try {
            DeviceRegistry.start(context, this);
        } catch (Exception e) {
            final ServiceCommandError error = new ServiceCommandError(e.toString());
            for (DiscoveryManagerListener listener : listeners) listener.onDiscoveryFailed(this, error);
        }
    }

    public void stop() {
        if (searching) DeviceRegistry.stop();
        searching = false;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /** A found player becomes a TV, told to the listeners when a capability filter lets it through. */
    @Override
    public void playerDiscovered(final PlayerDevice player) {
        String model = "";
        if (player instanceof PlayerDeviceAdapter && ((PlayerDeviceAdapter) player).info.exInfo != null) {
            model = ((PlayerDeviceAdapter) player).info.exInfo.model;
        }
        PlatformDevice device = devices.get(player.getId());
        final boolean known = device != null;
        if (!known) {
            device = new PlatformDevice(player, model);
            devices.put(player.getId(), device);
        }
        if (!passesFilters(device)) return;
        for (DiscoveryManagerListener listener : listeners) {
            if (known) listener.onDeviceUpdated(this, device);
            else listener.onDeviceAdded(this, device);
        }
    }

    @Override
    public void playerLost(PlayerDevice player) {
        PlatformDevice device = devices.remove(player.getId());
        if (device == null) return;
        for (DiscoveryManagerListener listener : listeners) listener.onDeviceRemoved(this, device);
    }

    /** No filter lets every device through; otherwise one whose capabilities all hold. */
    private boolean passesFilters(PlatformDevice device) {
        if (capabilityFilters.length == 0) return true;
        for (CapabilityFilter filter : capabilityFilters) {
            if (device.getCapabilities().containsAll(filter.capabilities)) return true;
        }
        return false;
    }
}
