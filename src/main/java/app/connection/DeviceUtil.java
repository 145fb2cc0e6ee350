package app.connection;

import platformcore.PlatformCoreManager;

import java.util.List;
import java.util.UUID;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

import app.routing.ConnectionInfoRegistry;
import app.routing.Device;
import app.routing.DeviceCallback;
import app.routing.Capability;
import app.routing.DiscoveryServiceClient;
import app.routing.ServiceFilter;
import app.routing.ServiceInfo;
import channel.CacheTransport;
import channel.TcpChannel;
import common.ObjectUtil;
import components.ComponentRegistry;
import rpc.SerializationException;
import transport.Transport;
import transport.TransportException;

/**
 * Device and service helpers of the platform.
 */
public final class DeviceUtil {
    /** The local registrar, reached in process. */
    public static final ServiceInfo REGISTRAR = new ServiceInfo("amzn.reg", 3, (short) 1);

    /** This device as the platform describes it; made on first use unless the platform sets it. */
    public static Device localDevice;

    /**
     * Hands the value back unchanged; a service's app data may legitimately be null.
     */
    public static Object validate(Object value, String tag) {
        // Never throws or replaces anything, and null comes back as null.
        return value;
    }

    /**
     * This device: its uuid and a route on every registered channel that reaches other devices.
     */
    public static synchronized Device getLocalDevice() {
        // The lock keeps two first callers from making two uuids. The uuid is random, so it is new
        // after every process start unless localDevice is set from outside.
        if (localDevice == null) {
            Device device = new Device();
            device.uuid = UUID.randomUUID().toString();
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if (registry != null) {
                for (Object channel : registry.channels.values()) {
                    // Only TcpChannel entries give routes. A channel without a route is logged and
                    // skipped, so the device may end up with no routes at all.
                    if (channel instanceof TcpChannel) {
                        try {
                            device.putRoute(((TcpChannel) channel).getRoute(), ((TcpChannel) channel).getId());
                        } catch (TransportException e) {
                            Logger.warning("DeviceUtil", "No route on channel " + channel, e);
                        }
                    }
                }
            }
            localDevice = device;
        }
        return localDevice;
    }

    /** A device that stands for this one (no device, no uuid, or this device's uuid). */
    public static boolean isPlaceholder(Device device) {
        // This calls getLocalDevice, so it may create the local device.
        return device == null || ObjectUtil.isEmpty(device.uuid) || device.uuid.equals(getLocalDeviceUuid());
    }

    /** A service hosted in this process: the registrar, or one with an in-process handler. */
    public static boolean isLocalService(ServiceInfo service) {
        return service != null && (REGISTRAR.sid.equals(service.sid) || CacheTransport.cache.containsKey(service.sid));
    }

    public static String describe(Device device) {
        // Here null stands for the local device.
        return device == null ? "local device" : device.friendlyName + " (" + device.uuid + ")";
    }

    public static String cdsIdFor(Device device) {
        return device == null ? null : device.cdsId;
    }

    public static boolean isEmpty(String value) {
        return ObjectUtil.isEmpty(value);
    }

    /** The protocols this platform speaks: "bp", the binary protocol. */
    public static boolean isKnownProtocol(String name) {
        return "bp".equals(name);
    }

    /** The protocol named by the peer (the server's or the client's end). */
    public static TBinaryProtocol createProtocol(String name, Transport transport) throws TransportException {
        // Only "bp" passes. Any other name, null included, throws before a protocol is built.
        if (!isKnownProtocol(name)) {
            throw new TransportException("Unsupported protocol " + name);
        }
        return new TBinaryProtocol(transport);
    }

    /** A connected client of the local registrar; the caller closes it. */
    public static ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> getManager() throws SerializationException {
        ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> manager =
                new ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient>(REGISTRAR, new DiscoveryServiceClient.ClientFactory());
        // The manager is handed out only after getClient() has returned.
        manager.getClient();
        return manager;
    }

    /** The first service the registrar knows that matches the filter, or null. */
    public static ServiceInfo findFirstService(ServiceFilter filter) {
        ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> manager = null;
        try {
            manager = getManager();
            List<ServiceInfo> services = ((ConnectionInfoRegistry) manager.client).getFilteredServices(filter);
            // Only the first match is used, in whatever order the registrar returns. An empty list
            // gives null.
            return services == null || services.isEmpty() ? null : services.get(0);
        } catch (TException e) {
            Logger.warning("DeviceUtil", "Registrar query failed", e);
            return null;
        } finally {
            if (manager != null) {
                manager.close();
            }
        }
    }

    public static String getLocalDeviceUuid() {
        return getLocalDevice().uuid;
    }

    public static boolean isLocalDevice(Device device) {
        return device != null && device.uuid != null && device.uuid.equals(getLocalDeviceUuid());
    }

    /** The local device manager ("amzn.dmgr", version 2), reachable by any device. */
    public static ServiceInfo getLocalServiceInfo() {
        // A new description is made on each call, so a caller may change its copy.
        ServiceInfo description = new ServiceInfo("amzn.dmgr", Capability.ALL.getValue(), (short) 2);
        description.minVersion = 2;
        description.isSet[4] = true;
        return description;
    }

    public static String describe(DeviceCallback callback) {
        if (callback == null) {
            return "null";
        }
        return (callback.callbackService == null ? "null" : callback.callbackService.sid) + "@" + describe(callback.device);
    }

    /**
     * The access levels the remote device has to services of the local one: every level for the local device
     * itself, account and family for one on the same account, family for one in the same family, else guest.
     */
    public static int getAccessLevel(Device remote, Device local) {
        // The local device gets all four levels. An account match grants FAMILY|ACCOUNT, and then
        // the family hint is not checked. Empty hints never match. Example: the same family hint
        // but different account hints gives GUEST|FAMILY.
        if (isLocalDevice(remote)) {
            return Capability.LOCAL.getValue() | Capability.GUEST.getValue() | Capability.FAMILY.getValue()
                    | Capability.ACCOUNT.getValue();
        }
        int level = Capability.GUEST.getValue();
        if (remote != null && local != null) {
            if (!isEmpty(remote.accountHint) && remote.accountHint.equals(local.accountHint)) {
                level |= Capability.FAMILY.getValue() | Capability.ACCOUNT.getValue();
            } else if (!isEmpty(remote.familyHint) && remote.familyHint.equals(local.familyHint)) {
                level |= Capability.FAMILY.getValue();
            }
        }
        return level;
    }

    /** A service open to all (ALL, 0), or one that names one of the given levels. */
    public static boolean isAccessible(ServiceInfo service, int level) {
        // ALL matches only by equality. Any other level needs one bit in common. Example: a FAMILY
        // service passes with GUEST|FAMILY and fails with GUEST alone.
        return service.accessLevel == Capability.ALL.getValue() || (service.accessLevel & level) != 0;
    }

    /** 1337 for a device on the local device's account. */
    public static int networkScore(Device device, Device local) {
        // This is the same account test as getAccessLevel. A family match alone scores 0.
        return device != null && local != null && !isEmpty(device.accountHint) && device.accountHint.equals(local.accountHint)
                ? 1337 : 0;
    }

    /** Callbacks ("cb_...") are not announced as services. */
    public static boolean isIgnored(String serviceName) {
        // serviceName must not be null, and the prefix test is case-sensitive.
        return serviceName.startsWith("cb_");
    }

    public static boolean isCallback(ServiceInfo service) {
        return service != null && service.sid != null && isIgnored(service.sid);
    }

    /** The services the platform hosts itself: registrar, endpoint discovery, device manager. */
    public static boolean isSystemService(String sid) {
        // Exact, case-sensitive matches only.
        return "amzn.reg".equals(sid) || "amzn.endpoint".equals(sid) || "amzn.dmgr".equals(sid);
    }

    public static Device getDevice(String uuid) {
        return PlatformCoreManager.getInstance().getRegistrar().deviceRegistry.getDevice(uuid, false);
    }

    public static ServiceInfo lookupDescription(DeviceRequest request) {
        // request.device must not be null.
        return PlatformCoreManager.getInstance().getRegistrar().deviceRegistry.getService(request.device.uuid, request.serviceName);
    }

    /** A connection to the device's device manager. */
    public static ConnectionManager<app.routing.DeviceService, app.routing.DeviceServiceClient> createConnection(Device device) {
        // Each call builds a new manager aimed at the device manager. The caller owns it.
        return new ConnectionManager<app.routing.DeviceService, app.routing.DeviceServiceClient>(device, getLocalServiceInfo(), new app.routing.DeviceServiceClient.ClientFactory());
    }
}
