/*
 * Keeps the registrar's view of devices and services and answers the ConnectionInfoRegistry calls
 * against it. Local services and callbacks go into deviceRegistry under the local device, the
 * ServiceListDiffer records what was added or removed, and each service change triggers a
 * re-announcement through discoveryManager. Remote devices enter the store through discovery or
 * through onDeviceFromConnection, and the lookup calls build fresh lists from it on every call.
 * Registrar listeners are kept by callback sid with their connections in listenerCache, and
 * invokeCallbacks fans each event out to all of them.
 */
package discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TException;

import app.connection.ConnectionManager;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.routing.ConnectionInfo;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.DeviceCallback;
import app.routing.DiscoveryTypes;
import app.routing.ServiceDispatcher;
import app.routing.ServiceFilter;
import app.routing.ServiceInfo;
import app.routing.ServiceRegistry;
import platform.PlatformContext;
import platformcore.AnnouncingService;
import org.apache.thrift.TProcessor;
import rpc.SerializationException;

/**
 * The registrar ("amzn.reg"): the store of devices and services, the local services and callbacks, the registrar
 * listeners it tells of services found and lost, and the discovery that feeds it.
 */
public final class RegistrarService extends AnnouncingService implements app.routing.ConnectionInfoRegistry {
    /**
     * createRegistration builds a new ServiceInfo from this description on each call, so callers
     * do not get this shared object.
     */
    public static final ServiceInfo DESCRIPTION = new ServiceInfo("amzn.reg", 3, (short) 1);

    public final DiscoveryStore deviceRegistry;
    public final ServiceListDiffer listDiffer;
    public final Map<String, ServiceInfo> systemServices = new ConcurrentHashMap<String, ServiceInfo>();
    /**
     * markRunning calls notifyAll on the launcher stored for a sid, waking any thread that waits
     * on that object for the service to come up.
     */
    public final Map<String, RegisteredService> serviceLaunchers = new ConcurrentHashMap<String, RegisteredService>();
    /**
     * Filled by markRunning and emptied by deregisterService, keyed by sid.
     */
    public final Map<String, ServiceInfo> runningServices = new ConcurrentHashMap<String, ServiceInfo>();
    public final Set<String> startingServices = new HashSet<String>();
    /** The explorers searching now. */
    public final Set<String> tracker = ConcurrentHashMap.newKeySet();
    /** The registrar listeners, by callback id, and their connections. */
    public final Map<String, DeviceCallback> listeners = new ConcurrentHashMap<String, DeviceCallback>();
    /**
     * Holds the connections to registrar listeners, made for the DiscoveryTypes.Listener
     * interface.
     */
    public final CallbackConnectionCache listenerCache;
    public final ResultListener serviceDiscovery;
    public final DiscoveryManager discoveryManager;
    /**
     * Numbers the callback sids so each is unique: the first callback for app id "x" gets
     * "cb_x_1", the next "cb_x_2".
     */
    public final AtomicInteger callbackCount = new AtomicInteger();

    public RegistrarService() {
        deviceRegistry = new DiscoveryStore();
        listDiffer = new ServiceListDiffer();
        listenerCache = new CallbackConnectionCache(new Class<?>[]{DiscoveryTypes.Listener.class});
        // The DiscoveryManager is built last because it needs both this registrar and the
        // serviceDiscovery listener made on this line.
        serviceDiscovery = new ResultListener(this, new CallbackConnectionCache(new Class<?>[]{ServiceRegistry.class}));
        discoveryManager = new DiscoveryManager(this, serviceDiscovery);
    }

    @Override
    public ServiceInfo createRegistration() {
        return new ServiceInfo(DESCRIPTION);
    }

    @Override
    public Object getImplementation() {
        return this;
    }

    @Override
    public TProcessor getProcessor() {
        // Each call makes a new processor with its own dispatcher bound to this registrar.
        return new RegistrarProcessor(this);
    }

    /** The registrar's calls, as a processor of the platform's servers. */
    public static final class RegistrarProcessor implements TProcessor {
        public final ServiceDispatcher<RegistrarService> dispatcher;

        public RegistrarProcessor(RegistrarService registrar) {
            this.dispatcher = new ServiceDispatcher<RegistrarService>(registrar);
        }

        @Override
        public boolean process(org.apache.thrift.protocol.TProtocol in, org.apache.thrift.protocol.TProtocol out) throws TException {
            return dispatcher.process(in, out);
        }
    }

    /** Starts the explorers (the system services are up by now). */
    @Override
    public void onServerStart() {
        discoveryManager.startExplorers();
    }

    public void stopDiscovery() {
        // A failure in one explorer is logged and the loop goes on, so the remaining explorers
        // still stop.
        for (DiscoveryRequest explorer : DiscoveryManager.getExplorers()) {
            try {
                explorer.stop();
            } catch (Exception e) {
                Logger.warning("RegistrarService", "Explorer " + explorer.getTransportName() + " failed to stop", e);
            }
        }
        tracker.clear();
        // Ends the verifier's two threads and clears its pending work, then drops every listener
        // connection and entry.
        discoveryManager.connectivityVerifier.stop();
        listenerCache.removeAllConnections();
        listeners.clear();
    }

    public void announceDiscoveryRecords(boolean force) {
        discoveryManager.reAnnounceDiscoveryRecords(force);
    }

    /** A service the platform hosts itself is running once its server serves it. */
    public void registerServiceRecord(List channels, ServiceInfo description, PlatformContext context) {
        markRunning(description);
    }

    /**
     * The runningServices entry is written before the wake-up, so a woken launcher waiter can find
     * its service there; notifyAll needs the launcher's monitor, hence the synchronized block.
     */
    private void markRunning(ServiceInfo description) {
        runningServices.put(description.sid, description);
        RegisteredService launcher = serviceLaunchers.get(description.sid);
        if (launcher != null) {
            synchronized (launcher) {
                launcher.notifyAll();
            }
        }
    }

    public List<ServiceInfo> getLocalServices() {
        return deviceRegistry.getLocalServices();
    }

    /** Hands the call to every registrar listener. */
    public void invokeCallbacks(ConnectionManager.ConnectionCallback callback) {
        // Iterating a ConcurrentHashMap's values does not throw if listeners are added or removed
        // during the loop.
        for (DeviceCallback listener : listeners.values()) {
            listenerCache.invokeCallback(listener, callback);
        }
    }

    public void notifyServiceLost(DiscoveryRequest explorer, ServiceInfo service, Device device) {
        invokeCallbacks(new ServiceLostCallback(device, service, explorer.getTransportName()));
    }

    /** Searches on the given explorers (null: all). */
    public void startSearch(Object filter, List<String> explorerIds, boolean sameAccount) throws SerializationException {
        // A null list means every explorer id. The ids go into tracker before the search starts,
        // and an IllegalStateException from the manager is rethrown as the SerializationException
        // this call declares.
        List<String> ids = explorerIds == null ? DiscoveryManager.getExplorerIds() : explorerIds;
        tracker.addAll(ids);
        try {
            DiscoveryManager.startSearch(ids, false);
        } catch (IllegalStateException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }

    public void stopSearch(ArrayList<String> explorerIds) throws SerializationException {
        try {
            // The list, null included, is passed on unchanged; errors are converted as in
            // startSearch.
            DiscoveryManager.stopSearch(explorerIds);
        } catch (IllegalStateException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }

    public void verifyDevices(List<Device> devices) throws SerializationException {
        try {
            discoveryManager.verifyDevices(devices);
        } catch (IllegalStateException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }

    /** A device that connected to this one is known from then on (without services until they are exchanged). */
    public void onDeviceFromConnection(Device device, String callerRoute) {
        // Null devices, the local device and devices without a uuid are ignored.
        if (device == null || DeviceUtil.isLocalDevice(device) || device.uuid == null) {
            return;
        }
        synchronized (deviceRegistry) {
            // An existing record is left untouched, so a device already known keeps its services;
            // a new one gets a record with no services.
            if (!deviceRegistry.entries.containsKey(device.uuid)) {
                deviceRegistry.entries.put(device.uuid, new DeviceServicesRecord(null, device));
            }
        }
    }

    /**
     * A transport to the local service (or callback) with the sid, over the in-process channel; null when none
     * serves it. It is a client end whose request headers go out when it is opened (the router copies the caller's
     * into it first).
     */
    public de.e_2 getInternalTransport(String sid) throws de.f_2 {
        // The cast to BaseChannel throws ClassCastException if the "memory" channel is another
        // type; a missing channel or an unserved sid gives null, not an error.
        channel.BaseChannel memory = (channel.BaseChannel) platform.ComponentRegistry.getInstance().getChannel("memory");
        if (memory == null || !memory.isServing(sid)) {
            return null;
        }
        try {
            // The connection uses this service's own timeout, and a TransportException is rethrown
            // through f_2.of, which keeps its code.
            return new InternalRoute(memory.createClientTransport(getTimeoutMillis(), sid), sid);
        } catch (transport.TransportException e) {
            throw de.f_2.of(e);
        }
    }

    /** The service end of a routed connection: opening it sends the request headers and reads the answer. */
    public static final class InternalRoute extends transport.ChannelTransport {
        public InternalRoute(transport.Transport pipe, String sid) {
            super(pipe, null, new ServiceInfo(sid, 0, (short) 0), DeviceUtil.getLocalDevice(), new Device(), true, null, "memory", "bp",
                    false, null, 0, null, null, null);
        }

        @Override
        public void open() throws org.apache.thrift.transport.TTransportException {
            // open must throw TTransportException, so a TransportException is rethrown as one with
            // the same code and cause.
            try {
                connect();
                headersWritable = false;
            } catch (transport.TransportException e) {
                throw new org.apache.thrift.transport.TTransportException(e.code, e.getMessage(), e);
            }
        }
    }

    /** Forgets the callbacks a stopped service had registered. */
    public void removeServiceCallbacks(String sid) {
        // The loop runs over a copy of the values, and each listener whose callback sid matches is
        // dropped from both the map and the connection cache.
        for (DeviceCallback listener : new ArrayList<DeviceCallback>(listeners.values())) {
            if (sid.equals(listener.callbackService.sid)) {
                listeners.remove(sid);
                listenerCache.removeCallback(listener);
            }
        }
    }

    // ConnectionInfoRegistry: the registrar's calls.

    @Override
    public ServiceInfo registerService(ServiceInfo service, List<String> channels) {
        // The service is stored under the local device and recorded as added in the differ, which
        // is locked because deregisterService also changes it. It is then marked running and
        // announced without force.
        deviceRegistry.putService(service, DeviceUtil.getLocalDevice());
        ArrayList<ServiceInfo> added = new ArrayList<ServiceInfo>();
        added.add(service);
        synchronized (listDiffer) {
            listDiffer.applyUpdates(added);
        }
        markRunning(service);
        announceDiscoveryRecords(false);
        return service;
    }

    @Override
    public void deregisterService(ServiceInfo service) {
        // Undoes registerService: the service leaves the running set and the store, and the differ
        // drops it from the added services and records its sid as removed before the announce.
        runningServices.remove(service.sid);
        deviceRegistry.removeService(DeviceUtil.getLocalDeviceUuid(), service.sid);
        synchronized (listDiffer) {
            listDiffer.serviceSets.addedServices.remove(service);
            listDiffer.serviceSets.removedServiceIds.add(service.sid);
        }
        announceDiscoveryRecords(false);
    }

    @Override
    public DeviceCallback registerCallback(String appId, String channel, int accessLevel, short flags, int security) {
        // Example: app id "x" with the counter at 2 gives sid "cb_x_3". Each isSet entry is set
        // next to the field written with it.
        ServiceInfo service = new ServiceInfo("cb_" + appId + "_" + callbackCount.incrementAndGet(), accessLevel, (short) 1);
        service.flags = flags;
        service.isSet[2] = true;
        service.security = security;
        service.isSet[1] = true;
        // The callback's service is stored under the local device, but it is not made a listener
        // here; addRegistrarListener must be called for it to receive events.
        deviceRegistry.putService(service, DeviceUtil.getLocalDevice());
        DeviceCallback callback = new DeviceCallback();
        callback.device = DeviceUtil.getLocalDevice();
        callback.callbackService = service;
        callback.commChannelId = channel;
        return callback;
    }

    @Override
    public void deregisterCallback(DeviceCallback callback) {
        // Undoes both steps: the listener entry and connection go first, then the stored callback
        // service.
        removeRegistrarListener(callback);
        deviceRegistry.removeService(DeviceUtil.getLocalDeviceUuid(), callback.callbackService.sid);
    }

    @Override
    public void addRegistrarListener(DeviceCallback listener) {
        // The connection is made before the map entry is added; a second add with the same
        // callback sid replaces the earlier map entry.
        listenerCache.addCallbackConnection(listener, new DiscoveryTypes.ServiceDiscoveryCallback.CallbackFactory(), DiscoveryTypes.Listener.class);
        listeners.put(listener.callbackService.sid, listener);
    }

    @Override
    public void removeRegistrarListener(DeviceCallback listener) {
        listeners.remove(listener.callbackService.sid);
        listenerCache.removeCallback(listener);
    }

    @Override
    public List<ServiceInfo> getLocalRegisteredServices() {
        return getLocalServices();
    }

    @Override
    public void search(ServiceInfo service, List<String> explorerIds) throws SerializationException {
        // A plain search is never restricted to the same account.
        startSearch(service, explorerIds, false);
    }

    @Override
    public void searchAll(ServiceInfo service, List<String> explorerIds, boolean sameAccount) throws SerializationException {
        startSearch(service, explorerIds, sameAccount);
    }

    @Override
    public void cancelSearch(List<String> explorerIds) throws SerializationException {
        // The list is copied because stopSearch takes an ArrayList; null stays null.
        stopSearch(explorerIds == null ? null : new ArrayList<String>(explorerIds));
    }

    @Override
    public void verifyConnectivity(List<Device> devices) throws SerializationException {
        verifyDevices(devices);
    }

    /** The devices with services, the local one left out. */
    @Override
    public List<Device> getKnownDevices(ServiceFilter filter) {
        List<Device> devices = new ArrayList<Device>();
        // Entries are read under the store's lock, and entries that give no device are skipped
        // along with the local device.
        synchronized (deviceRegistry) {
            for (Object entry : deviceRegistry.entries.entrySet()) {
                Device device = deviceRegistry.deviceFromEntry((Map.Entry) entry);
                if (device != null && !DeviceUtil.isLocalDevice(device)) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /** The services of the filter's device (any device when none), the one named when a name is given. */
    @Override
    public List<ServiceInfo> getFilteredServices(ServiceFilter filter) {
        List<ServiceInfo> services = new ArrayList<ServiceInfo>();
        for (DeviceBundle bundle : getAllServices()) {
            // A null filter, filter device or device uuid matches every device, the local one
            // included, since getAllServices lists it; a null service name matches every service.
            // Example: device uuid "A" with no name returns all services of A.
            if (filter == null || filter.device == null || filter.device.uuid == null || filter.device.uuid.equals(bundle.device.uuid)) {
                for (ServiceInfo service : bundle.services) {
                    if (filter == null || filter.serviceName == null || filter.serviceName.equals(service.sid)) {
                        services.add(service);
                    }
                }
            }
        }
        return services;
    }

    @Override
    public List<DeviceBundle> getAllServices() {
        List<DeviceBundle> bundles = new ArrayList<DeviceBundle>();
        // The local device comes first with its own services, then each known remote device with
        // its stored services passed through DiscoveryStore.filterServices.
        bundles.add(new DeviceBundle(DeviceUtil.getLocalDevice(), getLocalServices()));
        for (Device device : getKnownDevices(null)) {
            bundles.add(new DeviceBundle(device, DiscoveryStore.filterServices(device, deviceRegistry.getServices(device.uuid))));
        }
        return bundles;
    }

    @Override
    public List<DeviceBundle> getDevicesAndAllExplorerRoutes() {
        return getAllServices();
    }

    @Override
    public List<ServiceInfo> getServicesByDevice(Device device) {
        // The local device is answered from the local service list, any other device from the
        // store by uuid.
        return DeviceUtil.isLocalDevice(device) ? getLocalServices() : deviceRegistry.getServices(device.uuid);
    }

    @Override
    public Device getDevice(String uuid) {
        return deviceRegistry.getDevice(uuid, true);
    }

    /** How to reach the device: this device as the source (with its services' hash), the device as the destination. */
    @Override
    public ConnectionInfo getConnectionInfo(String uuid) {
        ConnectionInfo info = new ConnectionInfo();
        info.source = DeviceUtil.getLocalDevice();
        info.destination = deviceRegistry.getDevice(uuid, false);
        // The hash is recomputed from the current local service list on each call.
        info.sourceServicesHash = DiscoveryStore.computeHash(getLocalServices());
        return info;
    }

    @Override
    public ConnectionInfo getConnectionInfo2(String uuid) {
        return getConnectionInfo(uuid);
    }

    @Override
    public List<String> getAvailableExplorers() {
        return DiscoveryManager.getExplorerIds();
    }

    @Override
    public void clearDiscoveredCache() {
        // Unlike stopDiscovery, an exception from one explorer here ends the loop and reaches the
        // caller.
        for (DiscoveryRequest explorer : DiscoveryManager.getExplorers()) {
            explorer.clear();
        }
    }

    @Override
    public void setDiscoverable(List<String> explorerIds, int timeout, boolean discoverable) {
        // The ids for which the switch could not be set are only logged; the caller gets no error.
        HashSet failed = DiscoveryManager.setDiscoverable(explorerIds, discoverable);
        if (!failed.isEmpty()) {
            Logger.warning("RegistrarService", "Discoverable not set on " + failed, (Throwable) null);
        }
    }

    @Override
    public void registerDataExporter(ServiceInfo service, List<String> channels) {
        exporters().put(service.sid, service);
    }

    @Override
    public void deregisterDataExporter(ServiceInfo service) {
        exporters().remove(service.sid);
    }

    /**
     * The shared store is made on first use; static synchronized keeps two first callers from each
     * making one.
     */
    private static synchronized Map exporters() {
        if (DataExporterStore.instance == null) {
            DataExporterStore.instance = new DataExporterStore(0);
        }
        return DataExporterStore.instance.exporters;
    }

    /** The app id of the platform's program. */
    @Override
    public String getAppId(String key) {
        // This reads the most recently made platform registry, so one must exist before the call.
        return platform.ComponentRegistry.getInstance().getAppId();
    }

    @Override
    public void cymerenConsumerInit(String key) {
    }
}
