package discovery;

import app.connection.NetworkEvent;
import app.connection.NetworkFlags;
import config.ConfigException;

/**
 * An explorer (one discovery transport) under every name its callers use: the id ("mdns") is the transport
 * name, the route family ("inet") is the service name; the other names forward to those.
 */
public interface DiscoveryRequest {
    String getTransportName();

    String getServiceName();

    void initialize(DiscoveryManager manager, RegistrarService registrar) throws ConfigException;

    void stop();

    void startSearch();

    void refresh();

    void clear();

    void onNetworkChange(NetworkFlags flags);

    default String getId() {
        return getTransportName();
    }

    default String getName() {
        return getTransportName();
    }

    default String getDescription() {
        return getTransportName();
    }

    default String getFamily() {
        return getServiceName();
    }

    default String getType() {
        return getServiceName();
    }

    default String getTransportId() {
        return getServiceName();
    }

    default String getRouteName() {
        return getServiceName();
    }

    default void init(DiscoveryManager manager, RegistrarService registrar) {
        start(manager, registrar);
    }

    default void start(DiscoveryManager manager, RegistrarService registrar) {
        try {
            initialize(manager, registrar);
        } catch (ConfigException e) {
            throw new IllegalStateException(e);
        }
    }

    default void search() {
        startSearch();
    }

    default void stopSearch() {
    }

    /** Announces the local record again. */
    default void resetSearch() {
        refresh();
    }

    default void addDiscoveryRecord() {
        resetSearch();
    }

    default void reAnnounce() {
        resetSearch();
    }

    default void enableDiscoverable() {
        throw new UnsupportedOperationException(getTransportName() + " has no discoverable switch");
    }

    default void disableDiscoverable() {
        throw new UnsupportedOperationException(getTransportName() + " has no discoverable switch");
    }

    default void onNetworkEvent(NetworkEvent event) {
        NetworkFlags flags = new NetworkFlags();
        flags.wifiEthMobile = event.connected;
        flags.wifiEth = event.wifiConnected;
        flags.bluetooth = event.bluetoothEnabled;
        onNetworkChange(flags);
    }

    default void clearCache() {
        clear();
    }

    default void clearDiscoveryCache() {
    }

    /** Tells the registrar's listeners that discovery on this explorer is complete. */
    default void registerCallbacks() {
    }
}
