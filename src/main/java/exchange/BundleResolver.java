package exchange;

import app.discovery.DiscoveryUtil;
import app.routing.Device;
import app.routing.DeviceBundle;
import discovery.DeviceConfig;
import discovery.DiscoveryManager;
import discovery.DiscoveryRequest;
import discovery.DiscoveryStore;

/**
 * DiscoveryUtil's service exchange under the names the discovery manager uses.
 */
public final class BundleResolver {
    public static DeviceBundle resolveBundle(Device device, String hash, DiscoveryStore store, DiscoveryManager listener, DiscoveryRequest explorer, boolean force) {
        return DiscoveryUtil.checkServiceHash(device, hash, store, listener, (DeviceConfig) explorer, force);
    }

    public static DeviceBundle resolveFallback(Device device, DiscoveryManager listener, String routeId, DiscoveryRequest explorer, DiscoveryStore store) {
        return DiscoveryUtil.exchangeServices(device, listener, routeId, (DeviceConfig) explorer, store);
    }
}
