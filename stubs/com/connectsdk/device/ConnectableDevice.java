// Stand-in for Connect SDK's ConnectableDevice (the library is not served): the members the app calls.
// A device is made by the discovery that finds it (the project's platform),
// which gives the connection and pairing bodies and the capabilities it offers.
package com.connectsdk.device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract here, with capabilities kept in a map; Connect SDK's class is concrete and asks its
 * services.
 */
public abstract class ConnectableDevice {
    private final String friendlyName;
    private final String modelName;
    private final Map<Class<?>, Object> capabilities = new HashMap<>();
    protected final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    protected ConnectableDevice(String friendlyName, String modelName) {
        this.friendlyName = friendlyName;
        this.modelName = modelName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public abstract String getConnectedServiceNames();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract void connect();

    public abstract void disconnect();

    public abstract void cancelPairing();

    public abstract void sendPairingKey(String pairingKey);

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** The capability the device offers as that type, or null when it lacks it. */
    public <T> T getCapability(Class<T> type) {
        return type.cast(capabilities.get(type));
    }

    protected <T> void putCapability(Class<T> type, T capability) {
        capabilities.put(type, capability);
    }
}
