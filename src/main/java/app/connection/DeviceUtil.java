package app.connection;

import java.util.List;
import java.util.UUID;

import org.apache.thrift.TException;

import app.routing.ConnectionInfoRegistry;
import app.routing.Device;
import app.routing.DiscoveryServiceClient;
import app.routing.ServiceFilter;
import app.routing.ServiceInfo;
import channel.CacheTransport;
import channel.TcpChannel;
import common.ObjectUtil;
import components.ComponentRegistry;
import protocol.BinaryProtocol;
import protocol.Protocol;
import protocol.TTransportInt;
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
        return value;
    }

    /**
     * This device: its uuid and a route on every registered channel that reaches other devices.
     */
    public static synchronized Device getLocalDevice() {
        if (localDevice == null) {
            Device device = new Device();
            device.uuid = UUID.randomUUID().toString();
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if (registry != null) {
                for (Object channel : registry.channels.values()) {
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

    /** This device, as the filter of a registrar query. */
    public static Device getDevices() {
        return getLocalDevice();
    }

    public static String getLocalUuid() {
        return getLocalDevice().uuid;
    }

    /** A device that stands for this one (no device, no uuid, or this device's uuid). */
    public static boolean isPlaceholder(Device device) {
        return device == null || ObjectUtil.isEmpty(device.uuid) || device.uuid.equals(getLocalUuid());
    }

    /** A service hosted in this process: the registrar, or one with an in-process handler. */
    public static boolean isLocalService(ServiceInfo service) {
        return service != null && (REGISTRAR.sid.equals(service.sid) || CacheTransport.cache.containsKey(service.sid));
    }

    public static String describe(Device device) {
        return device == null ? "local device" : device.friendlyName + " (" + device.uuid + ")";
    }

    public static String deviceName(Device device) {
        return describe(device);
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

    /** The client protocol named by the peer. */
    public static Protocol wrapTransport(String name, Transport transport) throws TransportException {
        if (!isKnownProtocol(name)) {
            throw new TransportException("Unsupported protocol " + name);
        }
        return new TTransportInt(transport);
    }

    /** The server protocol named by the client. */
    public static Protocol createProtocol(String name, Transport transport) throws TransportException {
        if (!isKnownProtocol(name)) {
            throw new TransportException("Unsupported protocol " + name);
        }
        return new BinaryProtocol(transport);
    }

    /** A connected client of the local registrar; the caller closes it. */
    public static ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> getManager() throws SerializationException {
        ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> manager =
                new ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient>(REGISTRAR, new DiscoveryServiceClient.ClientFactory());
        manager.getClient();
        return manager;
    }

    public static ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> acquireRegistry() throws SerializationException {
        return getManager();
    }

    /** The first service the registrar knows that matches the filter, or null. */
    public static ServiceInfo findFirstService(ServiceFilter filter) {
        ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> manager = null;
        try {
            manager = getManager();
            List<ServiceInfo> services = ((ConnectionInfoRegistry) manager.client).getFilteredServices(filter);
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
}
