package app.connection;

import app.routing.ServiceInfo;

/**
 * What RouteUtils asks of this device: the local registrar, its uuid and the device manager's
 * description.
 */
public final class DiscoveryRequest {
    /** The device manager service. */
    public static final ServiceInfo DEVICE_MANAGER = new ServiceInfo("amzn.dmgr", 3, (short) 2);

    /**
     * Comes connected from DeviceUtil.getManager, and the caller closes it.
     */
    public static ConnectionManager createLocalConnection() throws rpc.SerializationException {
        return DeviceUtil.getManager();
    }

    public static String getLocalDeviceId() {
        return DeviceUtil.getLocalDeviceUuid();
    }

    public static ServiceInfo getServiceInfo() {
        // Always the same shared instance, unlike DeviceUtil.getLocalServiceInfo, which builds a
        // new one on each call.
        return DEVICE_MANAGER;
    }
}
