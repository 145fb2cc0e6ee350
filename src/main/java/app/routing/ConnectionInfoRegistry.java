/*
 * Declares the registrar's remote operations: connection lookup, device and service queries,
 * registration, search, discoverability and listener management. It also adds three default
 * wrappers that each forward to one abstract method and turn any TException into
 * rpc.SerializationException, so their callers handle a single exception type.
 */
package app.routing;

import org.apache.thrift.TException;

import java.util.List;

/**
 * The registrar's handler: ServiceDispatcher calls each method under its message name, and any
 * method may throw TException.
 */
public interface ConnectionInfoRegistry {
    public ConnectionInfo getConnectionInfo(String name) throws TException;

    public List<DeviceBundle> getDevicesAndAllExplorerRoutes() throws TException;

    public DeviceCallback registerCallback(String firstString, String secondString, int firstInt, 
        short shortValue, int secondInt) throws TException;

    public List<String> getAvailableExplorers() throws TException;

    public void verifyConnectivity(List<Device> devices) throws TException;

    public ConnectionInfo getConnectionInfo2(String name) throws TException;

    public String getAppId(String key) throws TException;

    public void cymerenConsumerInit(String key) throws TException;

    public void deregisterService(ServiceInfo service) throws TException;

    public void deregisterDataExporter(ServiceInfo service) throws TException;

    public ServiceInfo registerService(ServiceInfo service, List<String> tags) throws TException;

    public List<DeviceBundle> getAllServices() throws TException;

    public List<ServiceInfo> getFilteredServices(ServiceFilter filter) throws TException;

    public void clearDiscoveredCache() throws TException;

    public void addRegistrarListener(DeviceCallback listener) throws TException;

    public List<ServiceInfo> getServicesByDevice(Device device) throws TException;

    public void search(ServiceInfo service, List<String> tags) throws TException;

    public Device getDevice(String id) throws TException;

    public List<Device> getKnownDevices(ServiceFilter filter) throws TException;

    public void cancelSearch(List<String> devices) throws TException;

    public void setDiscoverable(List<String> items, int code, boolean flag) throws TException;

    public void removeRegistrarListener(DeviceCallback listener) throws TException;

    public void registerDataExporter(ServiceInfo service, List<String> tags) throws TException;

    public void searchAll(ServiceInfo service, List<String> tags, boolean flag) throws TException;

    public List<ServiceInfo> getLocalRegisteredServices() throws TException;

    public void deregisterCallback(DeviceCallback listener) throws TException;

    /** Registers a callback: registerCallback as the server calls it. */
    default DeviceCallback addCallback(String appId, String channel, int accessLevel, int flags, int security) throws rpc.SerializationException {
        // addCallback passes its arguments in order to registerCallback: appId, channel,
        // accessLevel, the narrowed flags, then security.
        try {
            // The cast keeps only the low 16 bits of flags: 70000 becomes 4464 (70000 minus
            // 65536), and values from 32768 to 65535 turn negative.
            return registerCallback(appId, channel, accessLevel, (short) flags, security);
        } catch (TException e) {
            // An rpc.SerializationException is rethrown as it is, so it is not wrapped twice; any
            // other TException is wrapped with the message Registrar call failed and kept as the
            // cause.
            throw e instanceof rpc.SerializationException ? (rpc.SerializationException) e : new rpc.SerializationException("Registrar call failed", e);
        }
    }

    /**
     * Deregisters a callback through deregisterCallback and converts failures exactly as
     * addCallback does.
     */
    default void removeCallback(DeviceCallback callback) throws rpc.SerializationException {
        try {
            deregisterCallback(callback);
        } catch (TException e) {
            throw e instanceof rpc.SerializationException ? (rpc.SerializationException) e : new rpc.SerializationException("Registrar call failed", e);
        }
    }

    /**
     * Deregisters a service through deregisterService with the same conversion, passing the
     * service on unchanged, null included.
     */
    default void removeService(ServiceInfo service) throws rpc.SerializationException {
        try {
            deregisterService(service);
        } catch (TException e) {
            throw e instanceof rpc.SerializationException ? (rpc.SerializationException) e : new rpc.SerializationException("Registrar call failed", e);
        }
    }
}
