/*
 * Receives JmDNS service events and forwards those from other devices to an MdnsServiceHandler,
 * which owns the record cache, discovery store and manager. Every callback first discards null
 * names and names containing the local device UUID. An added service is reported at once if the
 * handler maps its name to a known device; otherwise a resolve task is queued. A resolved service
 * gets a ServiceRecord in the cache if missing, is skipped once completed, and is then processed
 * on a detached thread, with resolvingServices and lock allowing one in-flight resolution per
 * name. A removal acts only when the record's sid matches the local service's sid, dropping the
 * device from the pending set.
 */
package app.mdns;

import java.util.Map;
import java.util.Set;

import util.ConcurrentSets;
import text.Strings;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.ThreadPools;
import app.routing.Device;
import discovery.DeviceConfig;
import discovery.DiscoveryManager;
import discovery.DiscoveryStore;
import app.discovery.DiscoveryUtil;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public final class JmdnsServiceListener implements ServiceListener {
    public MdnsServiceHandler serviceManager;
    /**
     * Names with a resolve thread in flight; added in serviceResolved and removed in that thread's
     * finally block, so a failed resolve still frees the name.
     */
    public Set<String> resolvingServices = ConcurrentSets.create();
    /**
     * Makes the contains-then-add check on resolvingServices atomic across event threads.
     */
    public Object lock = new Object();

    public JmdnsServiceListener(DeviceConfig deviceConfig, JmdnsManager jmdnsManager, DiscoveryManager callback) {
        serviceManager = new MdnsServiceHandler(deviceConfig, jmdnsManager, callback);
    }

    public static boolean isRemoteService(String serviceName) {
        if (serviceName == null) {
            Logger.fine("JmdnsServiceListener", "Service name is null.", null);
            return false;
        }
        // A name such as "sid:<local uuid>:hash:3" matches here and is treated as an echo of this
        // device's own service.
        if (serviceName.contains(DeviceUtil.getLocalDeviceUuid())) {
            Logger.fine("JmdnsServiceListener", "Local device found, skip", null);
            return false;
        }
        return true;
    }

    @Override
    public final void serviceRemoved(ServiceEvent serviceEvent) {
        String name = serviceEvent.getName();
        Logger.fine("JmdnsServiceListener", String.format("Service Removed: Service Name: %s Service Type:  %s", name, serviceEvent.getType()), null);
        if (!isRemoteService(name)) return;
        MdnsServiceHandler handler = serviceManager;
        ServiceRecord record = handler.recordCache.get(name);
        if (record == null) {
            Logger.severe("JmdnsServiceManager", "Service already removed, no record found. ServiceName: " + name, null);
            return;
        }
        DiscoveryStore discoveryStore = handler.discoveryStore;
        String uuid;
        // Fields are read under the record's monitor, the same lock its synchronized getters use.
        synchronized (record) {
            uuid = record.uuid;
        }
        Device device = discoveryStore.getDevice(uuid, true);
        if (device == null) {
            Logger.severe("JmdnsServiceManager", "Device not found. Service Name: " + name, null);
            return;
        }
        String sid;
        synchronized (record) {
            sid = record.sid;
        }
        String localSid = DeviceUtil.getLocalServiceInfo().sid;
        // If the record has no sid, equals returns false and nothing is removed.
        if (localSid.equals(sid)) {
            Logger.fine("JmdnsServiceManager", Strings.builder("Not propagating loss of ").append(device.uuid).toString(), null);
            // Outside this branch a removal changes no state at all.
            handler.pendingServices.remove(device.uuid);
        }
    }

    @Override
    public final void serviceAdded(ServiceEvent serviceEvent) {
        String name = serviceEvent.getName();
        Logger.fine("JmdnsServiceListener", String.format("Service Added: Service Name: %s ", name), null);
        if (!isRemoteService(name)) return;

        MdnsServiceHandler handler = serviceManager;
        String type = serviceEvent.getType();
        String hostAddress = serviceEvent.getInfo().getHostAddress();
        handler.getClass();
        try {
            // A non-null device means the name already maps to a known device, so no network
            // resolve is needed.
            Device device = handler.processServiceAdded(name);
            if (device != null) {
                DiscoveryStore discoveryStore = handler.discoveryStore;
                DeviceConfig config = handler.config;
                DiscoveryUtil.handleServicesFound(device, discoveryStore, handler.hostContext, config, true);
            } else {
                JmdnsManager manager = handler.manager;
                manager.getClass();
                // The type, name and host address are taken from the event now, so the later
                // resolve does not depend on the event object.
                ThreadPools.runOnPool(new ResolveServiceTask(manager, type, name, hostAddress), "JmdnsManager_resolve");
            }
        } catch (IllegalArgumentException e) {
            // Such exceptions from processServiceAdded are logged and the event dropped instead of
            // reaching the JmDNS callback thread.
            Logger.severe("JmdnsServiceManager", "Invalid service", e);
        }
    }

    @Override
    public final void serviceResolved(final ServiceEvent serviceEvent) {
        // jmdns may report a service resolved before its TXT record is in; only the resolution with it is handled.
        if (serviceEvent.getInfo() == null || !serviceEvent.getInfo().getPropertyNames().hasMoreElements()) {
            return;
        }
        final String name = serviceEvent.getName();
        Logger.fine("JmdnsServiceListener", String.format("Service Resolved: Service Name: %s Service Type:  %s", name, serviceEvent.getType()), null);
        if (!isRemoteService(name)) return;

        // The cache is read twice; if the record vanishes between the reads, the null is treated
        // as completed and the event is skipped.
        boolean exists = serviceManager.recordCache.get(name) != null;
        if (exists) {
            ServiceRecord record = serviceManager.recordCache.get(name);
            boolean completed = false;
            if (record != null) {
                synchronized (record) {
                    completed = record.completed;
                }
            } else {
                completed = true;
            }
            if (completed) {
                Logger.fine("JmdnsServiceListener", "Service already resolved", null);
                return;
            }
        } else {
            Logger.fine("JmdnsServiceListener", "Service record not exists", null);
            MdnsServiceHandler handler = serviceManager;
            handler.getClass();
            // parse returns null for names that are not four colon-separated parts with a sequence
            // in range, which ends this event below.
            ServiceRecord record = ServiceRecord.parse(name);
            boolean added = false;
            if (record == null) {
                Logger.warning("JmdnsServiceManager", String.format("Could not create a mdns record. Service Name: %s", name), null);
            } else {
                record.state = 3;
                RecordCache recordCache = handler.recordCache;
                // The entry is keyed by the record's serviceName, which is the same name passed to
                // parse.
                synchronized (recordCache) {
                    Map<String, ServiceRecord> entries = recordCache.entries;
                    String serviceName;
                    synchronized (record) {
                        serviceName = record.serviceName;
                    }
                    entries.put(serviceName, record);
                }
                Logger.fine("JmdnsServiceManager", String.format("Added new mdns record. Service Name: %s", name), null);
                added = true;
            }
            if (!added) {
                Logger.fine("JmdnsServiceListener", "Service cannot be added during resolved", null);
                return;
            }
        }

        // Only one resolve per service name runs at a time
        synchronized (lock) {
            // A resolution already running for this name makes this event return without queuing,
            // so that event is not retried.
            if (resolvingServices.contains(name)) return;
            resolvingServices.add(name);
        }

        // Each thread is named after its service, for example "JmDNS_resolve_" followed by the
        // name.
        String threadName = Strings.concat("JmDNS_resolve_", name);
        ThreadPools.executeDetached(new Runnable() {
            @Override
            public final void run() {
                try {
                    serviceManager.processServiceResolved(serviceEvent);
                } catch (Exception e) {
                    Logger.severe("JmdnsServiceListener", "Failed resolving service", e);
                } finally {
                    // Runs even when processServiceResolved throws, so a failure never leaves the
                    // name stuck in resolvingServices.
                    synchronized (lock) {
                        resolvingServices.remove(name);
                    }
                }
            }
        }, threadName);
    }
}
