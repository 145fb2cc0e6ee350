package discovery;

import app.connection.NetworkEvent;
import app.connection.NetworkFlags;
import config.ConfigException;

/**
 * An explorer (one discovery transport): its transport name is its id ("mdns"), its service name is the route
 * family it finds devices on ("inet").
 */
public interface DiscoveryRequest {
    String getTransportName();

    String getServiceName();

    void initialize(DiscoveryManager manager, RegistrarService registrar) throws ConfigException;

    void stop();

    void startSearch();

    /** Announces the local record again. */
    void refresh();

    void clear();

    void onNetworkChange(NetworkFlags flags);

    /**
     * ConfigException is rethrown unchecked as IllegalStateException, so callers of start need no
     * throws clause.
     */
    default void start(DiscoveryManager manager, RegistrarService registrar) {
        try {
            initialize(manager, registrar);
        } catch (ConfigException e) {
            throw new IllegalStateException(e);
        }
    }

    default void stopSearch() {
    }

    /**
     * Explorers with no discoverable switch keep these defaults and throw; others override both.
     */
    default void enableDiscoverable() {
        throw new UnsupportedOperationException(getTransportName() + " has no discoverable switch");
    }

    default void disableDiscoverable() {
        throw new UnsupportedOperationException(getTransportName() + " has no discoverable switch");
    }

    /**
     * Only these three flags are set from the event; the other NetworkFlags fields keep their
     * initial values.
     */
    default void onNetworkEvent(NetworkEvent event) {
        NetworkFlags flags = new NetworkFlags();
        flags.wifiEthMobile = event.connected;
        flags.wifiEth = event.wifiConnected;
        flags.bluetooth = event.bluetoothEnabled;
        onNetworkChange(flags);
    }

    default void clearDiscoveryCache() {
    }

    /** Tells the registrar's listeners that discovery on this explorer is complete. */
    default void registerCallbacks() {
    }
}
