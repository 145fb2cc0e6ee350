package app.publish;

import app.discovery.DiscoveryUtil;
import app.routing.Device;
import discovery.DeviceConfig;
import discovery.DiscoveryListener;
import discovery.DiscoveryStore;

/**
 * DiscoveryUtil.handleServicesFound under the name the mDNS code uses.
 */
public final class DevicePublisher {
    public static void publish(Device device, DiscoveryStore store, DiscoveryListener listener, DeviceConfig config, boolean force) {
        DiscoveryUtil.handleServicesFound(device, store, listener, config, force);
    }
}
