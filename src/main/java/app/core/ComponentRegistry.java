package app.core;

import java.net.InetAddress;
import java.net.NetworkInterface;

import app.connection.Logger;
import app.connection.NetworkEvent;

/**
 * The app-side parts the explorers reach: the connectivity monitor.
 */
public final class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    public final Connectivity connectivity = new Connectivity();

    public static ComponentRegistry get() {
        return INSTANCE;
    }

    /** The network state of the platform's address (the address setting): connected while its interface is up. */
    public static final class Connectivity {
        public volatile NetworkEvent state = new NetworkEvent();

        public void refresh() {
            NetworkEvent now = new NetworkEvent();
            try {
                // Finds the interface holding the current IP. wifiConnected simply mirrors
                // connected, and bluetoothEnabled stays false.
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(network.NetworkUtil.getIpAddress()));
                now.connected = now.wifiConnected = networkInterface != null && networkInterface.isUp();
            } catch (Exception e) {
                Logger.warning("Connectivity", "Cannot read the network state", e);
            }
            // A whole new event is written in one step, so readers of the volatile field never see
            // a half-filled one.
            state = now;
        }
    }
}
