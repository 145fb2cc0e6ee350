package exchange;

import app.discovery.DiscoveryUtil;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.ExplorerInfo;
import discovery.DeviceConfig;
import discovery.DiscoveryManager;
import discovery.DiscoveryStore;

/**
 * DiscoveryUtil's service exchange under the names the mDNS code uses.
 */
public final class ServiceExchange {
    public static DeviceBundle exchangeServices(Device device, DiscoveryManager listener, String routeId, DeviceConfig config, DiscoveryStore store) {
        return DiscoveryUtil.exchangeServices(device, listener, routeId, config, store);
    }

    public static DeviceBundle findServicesByHash(Device device, String hash, DiscoveryStore store, DiscoveryManager listener, DeviceConfig config, boolean force) {
        return DiscoveryUtil.checkServiceHash(device, hash, store, listener, config, force);
    }

    public static void onExplorerStopped(DeviceConfig config, DiscoveryManager listener, ExplorerInfo info) {
        DiscoveryUtil.handleLostDevices(config, listener, info.registry);
    }
}
