// Stand-in for Connect SDK's DiscoveryManager (the library is not served): the members the app calls.
// Discovery hands on to the project's own platform (design §4), which doesn't compile yet: until it is
// joined here, start() searches nothing and no listener is ever told of a device.
package com.connectsdk.discovery;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Context context;
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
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

    public void registerDefaultDeviceTypes() {
        // The one device type is the platform's remote media player service (not joined yet).
    }

    public void setCapabilityFilters(CapabilityFilter... filters) {
        capabilityFilters = filters;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public void start() {
        searching = true;
    }

    public void stop() {
        searching = false;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }
}
