/*
 * Tracks one device across several discovery transports: which transports are enabled, a
 * per-transport Device record holding the routes learned over it, and the registered ServiceInfo
 * connections keyed by sid. updateService enables a transport through setEnabled, lets
 * updateRecord merge the incoming data into localState or, for an inet service, into that
 * transport's own record, and may move the transport to the front of priorityOrder. buildRecord
 * then copies localState and attaches the inet route of the preferred transport, and getRecord and
 * getFilteredRecord trim routes by enabled service names. Many instance methods synchronize on
 * this object, and enabling changes emit counter metrics.
 */
package discovery;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.routing.Capability;
import app.routing.Device;
import app.routing.ExInfoDetail;
import app.routing.Route;
import app.routing.ServiceInfo;
import util.FlagUtil;
import address.AddressUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import common.ObjectUtil;
import platformcore.PlatformCoreManager;

public final class DeviceServicesRecord {
    /**
     * Copy of the device given to the constructor; basic and extended info from later updates are
     * merged into it, and it is the template every built record starts from.
     */
    public Device localState;
    /**
     * Transport name to Boolean; a name with no entry is treated as disabled by every reader here.
     */
    public final HashMap enabledByName;
    /**
     * sid to ServiceInfo, so a second connection with the same sid replaces the first.
     */
    public final HashMap connections;
    /**
     * Transport name to the Device holding routes merged over that transport; entries are created
     * lazily by getOrCreateRecord.
     */
    public HashMap recordsByName;
    /**
     * Transport names from most to least preferred; buildRecord can only choose a transport that
     * appears in this list.
     */
    public LinkedList<String> priorityOrder;

    public static final class UpdateResult {
        public boolean changed;
        public boolean inet;

        public UpdateResult(boolean wasChanged, boolean hasInet) {
            this.changed = wasChanged;
            this.inet = hasInet;
        }
    }

    public DeviceServicesRecord(ServiceInfo connection, Device deviceRecord) {
        // Routes are cleared so the copy starts with none; the inet route of a built record comes
        // from the per-transport records instead.
        this.localState = deviceRecord != null ? new Device(deviceRecord) : null;
        if (this.localState != null) {
            this.localState.routes = null;
        }
        this.connections = new HashMap();
        if (connection != null) {
            this.connections.put(connection.sid, connection);
        }
        this.enabledByName = new HashMap();
        this.recordsByName = new HashMap();
        this.priorityOrder = new LinkedList<>();
        synchronized (this) {
            this.priorityOrder.clear();
            this.priorityOrder.addFirst("tclocal");
            // addFirst reverses insertion order: after these two calls the list is [mdns,
            // tclocal], so mdns is preferred.
            this.priorityOrder.addFirst("mdns");
        }
    }

    public DeviceServicesRecord() {
        // Always throws a NullPointerException, since throwing null does so; usable instances come
        // only from the two-argument constructor.
        throw null;
    }

    /**
     * Returns true only when the stored state actually flips; an unknown name counts as disabled,
     * so disabling it returns false and stores nothing. On a change it snapshots the inet-enabled
     * transports before and after the put, so metrics reflect exactly this transition. Metric
     * failures are logged and the true result still stands.
     */
    public final synchronized boolean setEnabled(String serviceName, Boolean isEnabled) {
        boolean wasEnabled = false;
        synchronized (this) {
            if (this.enabledByName.containsKey(serviceName)) {
                wasEnabled = ((Boolean) this.enabledByName.get(serviceName)).booleanValue();
            }
        }
        if (wasEnabled != isEnabled.booleanValue()) {
            TreeSet inetBefore = getInetEnabledNames();
            this.enabledByName.put(serviceName, isEnabled);
            try {
                if (isEnabled.booleanValue() && getServiceNames(serviceName).contains("inet")) {
                    recordDiscoveryMetric(serviceName);
                }
                TreeSet inetAfter = getInetEnabledNames();
                // Only one entry changed, so the two sets differ by at most one name and comparing
                // sizes is enough to detect a change.
                if (inetBefore.size() != inetAfter.size()) {
                    recordExplorers(inetAfter);
                }
            } catch (Exception ex) {
                Logger.fine("DeviceServicesRecord", "Caught error when generating ", ex);
            }
            return true;
        }
        return false;
    }

    /**
     * Prefers the first priorityOrder name among enabled transports, then falls back to any known
     * transport, enabled or not. Example: enabled {tclocal, foo} with order [mdns, tclocal] picks
     * tclocal; foo can never be picked because it is not in the order.
     */
    public final synchronized Device buildRecord() {
        String choice = null;
        Device record = new Device(this.localState);
        Set enabledNames = getEnabledNames();
        choice = findFirstPriority(enabledNames);
        if (choice == null) {
            choice = findFirstPriority(this.enabledByName.keySet());
        }
        if (choice != null) {
            // getOrCreateRecord creates an empty record when the transport has none, whose inet
            // route is then null.
            Route newRoute = getInetAddress(getOrCreateRecord(choice));
            record.putRoute(newRoute, "inet");
        }
        return record;
    }

    /**
     * Returns the route stored under "inet", or null when the record is null or has no routes.
     */
    public static Route getInetAddress(Device record) {
        if (record == null) {
            return null;
        }
        Map routes = record.routes;
        if (routes == null || routes.size() == 0) {
            return null;
        }
        return (Route) routes.get("inet");
    }

    /**
     * With onlyEnabledRoutes false the built record is returned unfiltered; with true it is null
     * when nothing is enabled, otherwise routes keyed by a non-enabled service name are stripped.
     */
    public final synchronized Device getRecord(boolean onlyEnabledRoutes) {
        Device record = buildRecord();
        if (!hasEnabled() || !onlyEnabledRoutes) {
            return onlyEnabledRoutes ? null : record;
        }
        removeDisabledRoutes(record);
        return record;
    }

    /**
     * Unions the routes of every per-transport record and of localState into a copy of localState.
     * Not synchronized, unlike the methods that mutate recordsByName.
     */
    public final Device buildMergedRecord() {
        Device mergedDevice = new Device(this.localState);
        Map routeMap = new HashMap();
        for (Map.Entry<String, Device> entry : (Set<Map.Entry<String, Device>>) this.recordsByName.entrySet()) {
            Device dev = (Device) entry.getValue();
            Map<String, Route> otherRoutes = dev.routes;
            if (otherRoutes != null) {
                for (Map.Entry<String, Route> e : otherRoutes.entrySet()) {
                    // Routes of other records keep their own keys (the transport names)
                    String serviceName = (String) e.getKey();
                    Route route = (Route) e.getValue();
                    String key = serviceName;
                    Map mapToUpdate = routeMap;
                    Route valueToAdd = route;
                    mapToUpdate.put(key, valueToAdd);
                }
            }
        }
        // Local routes are put last, so on a shared key they overwrite any route taken from a
        // per-transport record; among those records the winner depends on HashMap iteration order.
        Map<String, Route> localRoutes = this.localState.routes;
        if (localRoutes != null) {
            for (Map.Entry<String, Route> entry : localRoutes.entrySet()) {
                String serviceName = (String) entry.getKey();
                Route route = (Route) entry.getValue();
                String key = serviceName;
                Map mapToUpdate = routeMap;
                Route valueToAdd = route;
                mapToUpdate.put(key, valueToAdd);
            }
        }
        mergedDevice.routes = routeMap;
        return mergedDevice;
    }

    /**
     * Edits the given record in place. Route keys are compared with service names from
     * getServiceNames, not with transport names.
     */
    public final void removeDisabledRoutes(Device deviceRecord) {
        if (deviceRecord.routeCount() == 0) {
            Logger.fine("DeviceServicesRecord", DeviceUtil.describe(this.localState) + " is enabled but it does not have any routes.", null);
            return;
        }
        Map routes = deviceRecord.routes;
        Set enabledServices = getEnabledServiceNames();
        // Iterator.remove is used because removing through the map while iterating its entry set
        // would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, Route>> iterator = routes.entrySet().iterator();
        while (iterator.hasNext()) {
            String serviceName = iterator.next().getKey();
            if (!enabledServices.contains(serviceName)) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes the routes whose key is an enabled service name and keeps the rest; when nothing is
     * enabled the record is returned as built.
     */
    public final synchronized Device getFilteredRecord() {
        Device recordClone = buildRecord();
        if (!hasEnabled()) {
            return recordClone;
        }
        Set<String> enabledServices = getEnabledServiceNames();
        for (String service : enabledServices) {
            recordClone.routes.remove(service);
        }
        return recordClone;
    }

    /**
     * Returns a new set of transport names whose stored value is TRUE.
     */
    public final HashSet getEnabledNames() {
        Set keys = this.enabledByName.keySet();
        HashSet names = new HashSet(keys.size());
        for (Object key : keys) {
            String serviceName = (String) key;
            if (((Boolean) this.enabledByName.get(serviceName)).booleanValue()) {
                names.add(serviceName);
            }
        }
        return names;
    }

    /**
     * TreeSet keeps the names sorted, giving recordExplorers a stable order for its metric name
     * and indices.
     */
    public final TreeSet getInetEnabledNames() {
        HashSet<String> enabledNames = getEnabledNames();
        TreeSet inetNames = new TreeSet();
        for (String serviceName : enabledNames) {
            List serviceNames = getServiceNames(serviceName);
            if (serviceNames.contains("inet")) {
                inetNames.add(serviceName);
            }
        }
        return inetNames;
    }

    /**
     * Maps each enabled transport to its service names; a transport with no registered config
     * contributes nothing.
     */
    public final HashSet getEnabledServiceNames() {
        HashSet enabledServices = new HashSet();
        Set keys = this.enabledByName.keySet();
        for (Object key : keys) {
            String name = (String) key;
            if (((Boolean) this.enabledByName.get(name)).booleanValue()) {
                enabledServices.addAll(getServiceNames(name));
            }
        }
        return enabledServices;
    }

    /**
     * Looks the transport name up in PlatformCoreManager's deviceConfigs; when absent returns an
     * immutable empty list, otherwise a one-element list with that config's service name.
     */
    public static List getServiceNames(String name) {
        PlatformCoreManager platformCoreManager = PlatformCoreManager.getInstance();
        DiscoveryRequest service = platformCoreManager.deviceConfigs.get(name);
        if (service == null) {
            return Collections.emptyList();
        }
        ArrayList serviceNames = new ArrayList();
        serviceNames.add(service.getServiceName());
        return serviceNames;
    }

    /**
     * Returns the first name in priorityOrder that the set contains, or null when none does,
     * including for an empty set.
     */
    public final synchronized String findFirstPriority(Set<String> names) {
        for (String name : this.priorityOrder) {
            if (names.contains(name)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Repeated calls return the same stored instance, so route merges into it persist across
     * updates.
     */
    public final synchronized Device getOrCreateRecord(String serviceName) {
        Device record = (Device) this.recordsByName.get(serviceName);
        if (record == null) {
            record = new Device();
            this.recordsByName.put(serviceName, record);
        }
        return record;
    }

    /**
     * Returns a fresh list, empty when nothing is enabled. For the local device it skips null
     * connections, those with an empty or ignored sid, and flagged ones; for any other device
     * every connection is returned unfiltered.
     */
    public final synchronized ArrayList getCallbacks() {
        ArrayList result = new ArrayList();
        if (hasEnabled()) {
            if (DeviceUtil.isLocalDevice(this.localState)) {
                Collection<ServiceInfo> conns = this.connections.values();
                for (ServiceInfo conn : conns) {
                    boolean isValid = (conn == null || ObjectUtil.isEmpty(conn.sid) || DeviceUtil.isIgnored(conn.sid)) ? false : true;
                    if (isValid) {
                        // Services carrying either of these flags are left out
                        boolean isExcluded = (conn.flags & FlagUtil.toBitmask(new Capability[]{Capability.HIDDEN, Capability.SUPPRESSED})) != 0;
                        if (!isExcluded) {
                            result.add(conn);
                        }
                    }
                }
            } else {
                Collection<ServiceInfo> conns2 = this.connections.values();
                result.addAll(conns2);
            }
        }
        return result;
    }

    /**
     * Snapshot of every connection, regardless of enabled state or flags.
     */
    public final synchronized ArrayList getAllCallbacks() {
        ArrayList result = new ArrayList();
        Collection<ServiceInfo> conns = this.connections.values();
        result.addAll(conns);
        return result;
    }

    /**
     * The local device always counts as enabled, even with no entries in enabledByName.
     */
    public final synchronized boolean hasEnabled() {
        if (DeviceUtil.isLocalDevice(this.localState)) {
            return true;
        }
        Set keys = this.enabledByName.keySet();
        for (Object key : keys) {
            String serviceName = (String) key;
            if (((Boolean) this.enabledByName.get(serviceName)).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false unless the transport is currently enabled. This writes the map directly rather
     * than calling setEnabled, so no metrics are recorded.
     */
    public final synchronized boolean disableService(DiscoveryRequest service) {
        String serviceName = service.getTransportName();
        if (!this.enabledByName.containsKey(serviceName) || !((Boolean) this.enabledByName.get(serviceName)).booleanValue()) {
            return false;
        }
        this.enabledByName.put(serviceName, Boolean.FALSE);
        if (this.recordsByName.containsKey(serviceName)) {
            Device record = (Device) this.recordsByName.get(serviceName);
            // Disables every other transport whose inet route does not match this one's.
            disableMismatched(record);
        }
        return true;
    }

    /**
     * Does nothing when localState is null. Each record is compared with the given inet route, and
     * a mismatch stores FALSE for that transport, adding an entry even for a transport that was
     * never enabled; matching transports keep their state.
     */
    public final synchronized void disableMismatched(Device record) {
        if (this.localState != null) {
            Route address = getInetAddress(record);
            for (Map.Entry entry : (Set<Map.Entry>) this.recordsByName.entrySet()) {
                if (!sameAddress(address, getInetAddress((Device) entry.getValue()))) {
                    this.enabledByName.put(entry.getKey(), Boolean.FALSE);
                }
            }
        }
    }

    /**
     * A null first route matches a null second route, or whatever an empty Route matches;
     * otherwise a copy of the first route is matched against the second.
     */
    public static boolean sameAddress(Route firstRoute, Route secondRoute) {
        if (firstRoute == null) {
            return secondRoute == null || AddressUtil.matchesAddress(new Route(), secondRoute);
        }
        boolean matches = AddressUtil.matchesAddress(new Route(firstRoute), secondRoute);
        return matches;
    }

    /**
     * Returns true when the transport was newly enabled or the merge changed anything.
     */
    public final synchronized boolean updateService(DiscoveryRequest service, Device deviceRecord) {
        boolean enabled = setEnabled(service.getTransportName(), Boolean.TRUE);
        UpdateResult result = updateRecord(service, this.localState, deviceRecord, this);
        boolean isTcLocal = "tclocal".equals(service.getTransportName());
        // Promotion needs all three: a newly enabled transport, an inet merge, and a transport
        // other than tclocal.
        if (!enabled || !result.inet || isTcLocal) {
            return enabled || result.changed;
        }
        // Move the newly enabled inet service to the front of the priority order
        synchronized (this) {
            String serviceName = service.getTransportName();
            LinkedList linkedList = this.priorityOrder;
            String object = serviceName;
            // remove returns false for a name not in the list, so only transports already in
            // priorityOrder move; new names never join the order here.
            if (linkedList.remove(object)) {
                this.priorityOrder.addFirst(object);
            }
        }
        boolean z = enabled || result.changed;
        return z;
    }

    /**
     * Returns (false, false) unless both records are non-null. Basic and extended info always go
     * into cachedRecord; the route goes there too unless the service name is "inet" and a record
     * is given, in which case it merges into that transport's own record.
     */
    public static UpdateResult updateRecord(DiscoveryRequest service, Device cachedRecord, Device newRecord, DeviceServicesRecord record) {
        boolean changed = false;
        boolean hasInet = false;
        if (newRecord != null && cachedRecord != null) {
            if (updateBasicInfo(cachedRecord, newRecord)) {
                changed = true;
            }
            if (updateAdditionalInfo(cachedRecord, newRecord)) {
                changed = true;
            }
            String serviceName = service.getServiceName();
            if (record == null || !"inet".equals(serviceName)) {
                if (app.util.AddressUtil.mergeRoute(cachedRecord, newRecord, serviceName)) {
                    changed = true;
                }
            } else {
                Device currentInetRecord = record.getOrCreateRecord(service.getTransportName());
                // hasInet is set even when the merge itself changes nothing.
                hasInet = true;
                if (app.util.AddressUtil.mergeRoute(currentInetRecord, newRecord, serviceName)) {
                    changed = true;
                }
            }
            return new UpdateResult(changed, hasInet);
        }
        return new UpdateResult(false, false);
    }

    /**
     * Returns true when the name is new or its callback differs from the stored one; a callback
     * that isEqualTo the stored one changes nothing.
     */
    public final synchronized boolean addCallback(ServiceInfo notifyTarget) {
        // Keyed by sid, so at most one callback per sid is kept.
        String name = notifyTarget.sid;
        if (!this.connections.containsKey(name)) {
            this.connections.put(name, notifyTarget);
            return true;
        }
        ServiceInfo conn = (ServiceInfo) this.connections.get(name);
        if (conn.isEqualTo(notifyTarget)) {
            return false;
        }
        this.connections.put(name, notifyTarget);
        return true;
    }

    /**
     * The metric name joins the sorted names with "_", then for each position gives an index. For
     * addresses A, B, A the suffix is "0.1.0": position 1 matches no earlier one and keeps 1,
     * position 2 matches 0 and gets 0. Each index is the first earlier position with the same
     * address, or its own index if there is none.
     */
    public final void recordExplorers(TreeSet enabledNames) {
        StringBuilder name = new StringBuilder();
        // Each name is followed by "_": {a, b} gives "a_b_", and with different addresses the
        // metric is INET_EXPLORERS_a_b_0.1. An empty set gives INET_EXPLORERS_NONENONE.
        if (enabledNames.size() == 0) {
            name.append("NONE");
        } else {
            for (Object n : enabledNames) {
                name.append(n).append("_");
            }
        }
        StringBuilder build = new StringBuilder();
        if (enabledNames.size() == 0) {
            build.append("NONE");
        } else {
            Route[] addr = new Route[enabledNames.size()];
            int i = 0;
            for (Object serviceName : enabledNames) {
                // getOrCreateRecord stores an empty record for a name that has none, and that
                // record contributes a null address.
                Device record = getOrCreateRecord((String) serviceName);
                Route routeAddress = getInetAddress(record);
                addr[i] = routeAddress;
                i++;
            }
            int[] uniqueBases = new int[addr.length];
            for (int i2 = 0; i2 < uniqueBases.length; i2++) {
                uniqueBases[i2] = i2;
                Route addrOfI = addr[i2];
                boolean foundMatch = false;
                int j = 0;
                // The loop stops at the first match, so the index always points at the earliest
                // equal address.
                while (j < i2 && !foundMatch) {
                    Route addrOfJ = addr[j];
                    boolean sameAddress = sameAddress(addrOfI, addrOfJ);
                    if (sameAddress) {
                        uniqueBases[i2] = j;
                        foundMatch = true;
                    }
                    j++;
                }
                if (i2 != 0) {
                    build.append(".");
                }
                build.append(uniqueBases[i2]);
            }
        }
        Logger.recordTimer(null, String.format("%s%s%s", "INET_EXPLORERS_", name, build), Logger.Metrics.MetricKind.COUNTER, 1.0d);
    }

    /**
     * Increments a counter named INET_DISCOVERY_ plus the transport name by one.
     */
    public static void recordDiscoveryMetric(String explorerName) {
        Logger.recordTimer(null, String.format("%s%s", "INET_DISCOVERY_", explorerName), Logger.Metrics.MetricKind.COUNTER, 1.0d);
    }

    /**
     * A null new exInfo keeps the old one and reports no change. A null old exInfo takes the new
     * object by reference. Otherwise each of the six fields is copied only when it differs, and
     * the capability merge runs as well.
     */
    private static boolean updateAdditionalInfo(Device deviceRecord, Device updatedRecord) {
        boolean needsUpdate = false;
        if (updatedRecord.exInfo == null) {
            Logger.fine("WPDeviceUtil", "updateDeviceExtendedInfo: new ExInfo is null, keeping old.", null);
            return false;
        } else if (deviceRecord.exInfo == null) {
            Logger.fine("WPDeviceUtil", "updateDeviceExtendedInfo: old ExInfo is null, replacing with new.", null);
            deviceRecord.exInfo = updatedRecord.exInfo;
            return true;
        } else {
            if (!ObjectUtil.isEqual(deviceRecord.exInfo.manufacturer, updatedRecord.exInfo.manufacturer)) {
                deviceRecord.exInfo.manufacturer = updatedRecord.exInfo.manufacturer;
                needsUpdate = true;
            }
            if (!ObjectUtil.isEqual(deviceRecord.exInfo.model, updatedRecord.exInfo.model)) {
                deviceRecord.exInfo.model = updatedRecord.exInfo.model;
                needsUpdate = true;
            }
            if (!ObjectUtil.isEqual(deviceRecord.exInfo.deviceClassMajor, updatedRecord.exInfo.deviceClassMajor)) {
                deviceRecord.exInfo.deviceClassMajor = updatedRecord.exInfo.deviceClassMajor;
                needsUpdate = true;
            }
            if (!ObjectUtil.isEqual(deviceRecord.exInfo.deviceClassMinor, updatedRecord.exInfo.deviceClassMinor)) {
                deviceRecord.exInfo.deviceClassMinor = updatedRecord.exInfo.deviceClassMinor;
                needsUpdate = true;
            }
            if (!ObjectUtil.isEqual(deviceRecord.exInfo.osMajor, updatedRecord.exInfo.osMajor)) {
                deviceRecord.exInfo.osMajor = updatedRecord.exInfo.osMajor;
                needsUpdate = true;
            }
            if (!ObjectUtil.isEqual(deviceRecord.exInfo.osMinor, updatedRecord.exInfo.osMinor)) {
                deviceRecord.exInfo.osMinor = updatedRecord.exInfo.osMinor;
                needsUpdate = true;
            }
            boolean capabilitiesChanged = updateDeviceExtendedInfoCapabilities(deviceRecord, updatedRecord);
            return capabilitiesChanged | needsUpdate;
        }
    }

    /**
     * Merges capability properties. An empty or missing new map changes nothing, and an empty or
     * missing old map is replaced by the whole new detail object. Otherwise only keys present in
     * the new map are updated and old-only keys are kept: old {a:1, b:2} with new {a:3} becomes
     * {a:3, b:2} and returns true.
     */
    private static boolean updateDeviceExtendedInfoCapabilities(Device deviceRecord, Device updatedRecord) {
        boolean needsUpdate = false;
        ExInfoDetail newRecord = updatedRecord.exInfo.detail;
        Map newCapabilities = newRecord != null ? newRecord.properties : null;
        if (newCapabilities == null || newCapabilities.isEmpty()) {
            Logger.fine("WPDeviceUtil", "updateDeviceExtendedInfoCapabilities: new dictionary is empty, keeping old.", null);
            return false;
        }
        ExInfoDetail oldRecord = deviceRecord.exInfo.detail;
        Map oldCapabilities = oldRecord != null ? oldRecord.properties : null;
        if (oldCapabilities != null && !oldCapabilities.isEmpty()) {
            Set keys = newCapabilities.keySet();
            for (Object key : keys) {
                String newCap = (String) newCapabilities.get((String) key);
                String oldCap = (String) oldCapabilities.get((String) key);
                if (ObjectUtil.isEqual(oldCap, newCap)) {
                    continue;
                } else {
                    if (oldRecord.properties == null) {
                        oldRecord.properties = new HashMap();
                    }
                    oldRecord.properties.put((String) key, newCap);
                    Logger.fine("WPDeviceUtil", "updateDeviceExtendedInfoCapabilities: updating value for key=" + ((String) key) + " from=" + oldCap + " to=" + newCap, null);
                    needsUpdate = true;
                }
            }
        } else {
            Logger.fine("WPDeviceUtil", "updateDeviceExtendedInfoCapabilities: old dictionary is empty, replacing with new.", null);
            deviceRecord.exInfo.detail = newRecord;
            return true;
        }
        return needsUpdate;
    }

    /**
     * Copies each of the three text fields that differ and reports whether any did.
     */
    private static boolean updateBasicInfo(Device dev, Device newDev) {
        boolean needsUpdate = false;
        if (!ObjectUtil.isEqual(dev.friendlyName, newDev.friendlyName)) {
            dev.friendlyName = newDev.friendlyName;
            needsUpdate = true;
        }
        if (!ObjectUtil.isEqual(dev.accountHint, newDev.accountHint)) {
            dev.accountHint = newDev.accountHint;
            needsUpdate = true;
        }
        if (!ObjectUtil.isEqual(dev.familyHint, newDev.familyHint)) {
            needsUpdate = true;
            dev.familyHint = newDev.familyHint;
        }
        // A differing deviceType is applied through setDeviceType and returns true at once.
        if (dev.deviceType != newDev.deviceType) {
            dev.setDeviceType(newDev.deviceType);
            return true;
        }
        return needsUpdate;
    }
}
