/*
 * Keeps a per-uuid cache of merged device state built from discovery bundles, and turns each merge
 * into MergeResult records of what changed. mergeAndNotify passes one bundle to
 * DiscoveryCache.mergeAll, which calls mergeDevice for each bundle. mergeDevice filters services
 * by access level, diffs services and device fields through MergeUtils, and replaces the cached
 * entry only when something changed. The ResultListener's refreshSubscriptions receives results
 * only when the list is non-empty. Locks nest in one order: DeviceMerger.lock, then mergeLock,
 * then resultLock, and each method here that writes servicesByUuid or its entries holds both cache
 * locks.
 */
package discovery;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.ExtendedInfo;
import app.routing.ExInfoDetail;
import app.routing.Route;
import app.routing.ServiceInfo;
import common.ObjectUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one merged view per device uuid and reports each change to the listener as MergeResult
 * objects; route names in unavailableTransports are held back from merging.
 */
public final class DeviceMerger {
	public final ResultListener listener;
	public final DiscoveryCache cache;
	/**
	 * Route names compared against the request's service name: mergeAndNotify skips bundles for
	 * these names, and dropUnavailableTransports removes routes stored under these keys.
	 */
	public ArrayList unavailableTransports;
	/**
	 * Outer lock for mergeAndNotify, always taken before the cache's mergeLock, so any code that
	 * needs both must take them in that order.
	 */
	public final Object lock;
	public String pendingHash;

	public DeviceMerger(ResultListener listener) {
		this.listener = listener;
		unavailableTransports = new ArrayList();
		lock = new Object();
		cache = new DiscoveryCache();
		pendingHash = null;
	}

	/**
	 * Merges a single bundle for the request's route, unless that route's transport is unavailable, and
	 * notifies only when at least one device actually changed.
	 */
	public final void mergeAndNotify(DiscoveryRequest request, DeviceBundle bundle) {
		// mergeAll works on a list, so the single bundle is wrapped in a one-element list.
		ArrayList list = new ArrayList();
		list.add(bundle);

		// Holding lock across the transport check and the merge keeps the check and the merge
		// together; listener callbacks run while lock is held.
		synchronized (lock) {
			if (!unavailableTransports.contains(request.getServiceName())) {
				// Holds results only for devices that changed, because mergeDevice returns null
				// for unchanged devices and mergeAll leaves those out.
				ArrayList merged = cache.mergeAll(request, list);
				if (!merged.isEmpty()) {
					listener.refreshSubscriptions(merged);
				}
			}
		}
	}

	/**
	 * Strips every unavailable transport's route from all cached devices and reports each device that lost at
	 * least one route.
	 */
	public final void dropUnavailableTransports() {
		// unavailableTransports is read here without taking lock.
		if (!unavailableTransports.isEmpty()) {
			DiscoveryCache cache = this.cache;
			ArrayList names = this.unavailableTransports;
			ArrayList merged = new ArrayList();
			// mergeLock then resultLock, the same order as mergeDevice and cleanAll, so no merge
			// can run between removing a route and taking the snapshot.
			synchronized (cache.mergeLock) {
				synchronized (cache.resultLock) {
					for (DiscoveryCache.CachedEntry entry : (Collection<DiscoveryCache.CachedEntry>) cache.servicesByUuid.values()) {
						MergeResult result = new MergeResult();
						// Remove every unavailable transport's route from the cached device
						for (String name : (ArrayList<String>) names) {
							// The route is removed from the cached device in place, so later
							// merges see it gone, and mergeCharacteristic adds it back if that
							// transport merges again.
							if (entry.device.routes.remove(name) != null) {
								MergeResult.addRouteName(result, name);
							}
						}
						// routeNames stays null unless at least one route was removed, so
						// untouched devices produce no result; deviceChanged stays false here.
						if (result.routeNames != null) {
							result.device = DiscoveryCache.toSnapshot(entry);
							merged.add(result);
						}
					}
				}
			}
			// The listener is called only after both cache locks are released.
			if (!merged.isEmpty()) {
				listener.refreshSubscriptions(merged);
			}
		}
	}

	/**
	 * Change record for one device: the snapshot after the merge, whether device fields changed,
	 * and route names and service maps that stay null when nothing of that kind changed. The null
	 * checks in mergeDevice and toString depend on that.
	 */
	public static final class MergeResult {
		public DeviceBundle device;
		public boolean deviceChanged;
		public ArrayList routeNames = null;
		public Map<String, ServiceInfo> foundServices = null;
		public Map<String, ServiceInfo> lostServices = null;
		public Map<String, ServiceInfo> changedServices = null;

		/**
		 * Creates the list lazily so that a null routeNames means no route changed; a name added
		 * twice appears twice.
		 */
		public static void addRouteName(MergeResult device, String name) {
			if (device.routeNames == null) {
				device.routeNames = new ArrayList();
			}

			device.routeNames.add(name);
		}

		/**
		 * Builds a one-line log summary. It dereferences device.device, so device must be set
		 * first, as mergeDevice does before logging. Null maps print as empty sets. The svcs part
		 * prints <same_as_found> when the found count equals the snapshot's service count; for
		 * example, a new device with 3 accessible services has 3 found and 3 listed.
		 */
		@Override
		public final String toString() {
			StringBuffer buffer = new StringBuffer("MergeResult");
			buffer.append(" uuid=");
			buffer.append(device.device.uuid);
			buffer.append(" acct=");
			buffer.append(device.device.accountHint);
			buffer.append(" deviceChanged=");
			buffer.append(deviceChanged);
			buffer.append(" routesChanged=");
			List routes = routeNames;
			buffer.append(routes == null ? Collections.emptyList() : routes);
			buffer.append(" svcFound=");
			Map<String, ServiceInfo> found = foundServices;
			buffer.append((found == null ? Collections.<String, ServiceInfo>emptyMap() : found).keySet());
			buffer.append(" svcLost=");
			Map<String, ServiceInfo> lost = lostServices;
			buffer.append((lost == null ? Collections.<String, ServiceInfo>emptyMap() : lost).keySet());
			buffer.append(" svcs=[");
			Map<String, ServiceInfo> foundAgain = foundServices;
			if ((foundAgain == null ? Collections.<String, ServiceInfo>emptyMap() : foundAgain).size() == device.services.size()) {
				buffer.append("<same_as_found>]");
			} else {
				for (ServiceInfo service : device.services) {
					buffer.append(service.sid);
					buffer.append(" ");
				}

				buffer.append("]");
			}

			buffer.append(" svcChanged=");
			Map<String, ServiceInfo> changed = changedServices;
			buffer.append((changed == null ? Collections.<String, ServiceInfo>emptyMap() : changed).keySet());
			return buffer.toString();
		}
	}

	/**
	 * Maps device uuid to CachedEntry. mergeLock serialises merges and lookups, and resultLock is
	 * held as well whenever an entry is replaced or changed in place.
	 */
	public static final class DiscoveryCache {
		public HashMap servicesByUuid;
		public final Object resultLock;
		public final Object mergeLock;

		public DiscoveryCache() {
			servicesByUuid = new HashMap();
			resultLock = new Object();
			mergeLock = new Object();
		}

		/**
		 * Copies the device and lists its services; services is an empty list when the entry has
		 * none, as the merge log and refreshSubscriptions read it.
		 */
		public static DeviceBundle toSnapshot(CachedEntry entry) {
			DeviceBundle snapshot = new DeviceBundle();
			snapshot.device = new Device(entry.device);
			snapshot.services = new ArrayList<>();

			// The list holds the entry's own ServiceInfo objects, in the map's iteration order.
			for (ServiceInfo service : entry.services.values()) {
				snapshot.services.add(service);
			}

			return snapshot;
		}

		/**
		 * Returns one bundle for each cached device that offers the service id, each with a copied
		 * Device and a one-element list; with no match the list is empty.
		 */
		public final ArrayList findByService(String service) {
			ArrayList bundles = new ArrayList();
			synchronized (mergeLock) {
				for (CachedEntry entry : (Collection<CachedEntry>) servicesByUuid.values()) {
					if (entry.services.containsKey(service)) {
						ArrayList matches = new ArrayList(1);
						matches.add(entry.services.get(service));
						Device device = new Device(entry.device);
						bundles.add(new DeviceBundle(device, matches));
					}
				}

				return bundles;
			}
		}

		/**
		 * Merges one device report into the cache and returns its MergeResult, or null when
		 * nothing changed. Only services the local device may access at the reporting device's
		 * access level are kept, keyed by sid, so of two services with the same sid the later one
		 * wins. A new CachedEntry built from merged replaces the old entry.
		 */
		public final MergeResult mergeDevice(DiscoveryRequest request, Device device, List<ServiceInfo> services) {
			MergeResult result = new MergeResult();
			int accessLevel = DeviceUtil.getAccessLevel(device, DeviceUtil.getLocalDevice());
			HashMap accessible = new HashMap();
			for (ServiceInfo service : services) {
				if (DeviceUtil.isAccessible(service, accessLevel)) {
					accessible.put(service.sid, service);
				}
			}

			Device merged = new Device();
			synchronized (mergeLock) {
				CachedEntry cached = (CachedEntry) servicesByUuid.get(device.uuid);
				// First report for this uuid: every accessible service counts as found, the device
				// counts as changed, and only the requesting transport's route is recorded.
				if (cached == null) {
					MergeUtils.diffServices(null, accessible, result);
					result.deviceChanged = true;
					MergeUtils.copyFields(device, merged);
					MergeResult.addRouteName(result, request.getServiceName());
					// Expects the incoming device to carry a route under the request's service
					// name.
					Route route = new Route(device.routes.get(request.getServiceName()));
					// Copies of "inet" routes carry no uri or hardware address
					if (request.getServiceName().equals("inet")) {
						route.uri = "";
						route.hardwareAddr = null;
					}
					merged.putRoute(route, request.getServiceName());
				} else {
					// Known device: services are diffed against the cached map, fields are merged,
					// cached routes are carried over, and then the requesting transport's route is
					// merged in.
					MergeUtils.diffServices(cached.services, accessible, result);
					result.deviceChanged = MergeUtils.mergeFields(cached.device, device, merged);
					for (Map.Entry<String, Route> entry : cached.device.routes.entrySet()) {
						// The cloud route is dropped once the device has no account hint
						if (merged.accountHint == null && entry.getKey().equals("cloud")) {
							// Recording cloud as a changed route name makes the drop visible to
							// the listener. accountHint becomes null when the incoming hint is
							// null, because mergeFields compares it with isEqual.
							MergeResult.addRouteName(result, "cloud");
							continue;
						}
						String key = entry.getKey();
						merged.putRoute(entry.getValue(), key);
					}

					// mergeCharacteristic updates or adds only this transport's route on merged,
					// so routes from other transports carried over above stay as they are.
					if (MergeUtils.mergeCharacteristic(merged, device, request.getServiceName())) {
						MergeResult.addRouteName(result, request.getServiceName());
					}
				}

				// Any non-null change marker replaces the entry and returns the result; otherwise
				// the cache is left as it was.
				if (result.foundServices != null
					|| result.lostServices != null
					|| result.deviceChanged
					|| result.routeNames != null
					|| result.changedServices != null) {
					CachedEntry entry = new CachedEntry(merged, accessible);
					result.device = toSnapshot(entry);
					// resultLock is nested inside mergeLock, matching dropUnavailableTransports
					// and cleanAll.
					synchronized (resultLock) {
						servicesByUuid.put(merged.uuid, entry);
					}

					Logger.info("DiscoveryManager2", "merge() " + request.getTransportName() + " " + result.toString(), (Throwable) null);
				} else {
					Logger.info("DiscoveryManager2", "merge() " + request.getTransportName() + " noChanges uuid=" + device.uuid, (Throwable) null);
					// null tells mergeAll to leave this device out.
					result = null;
				}

				return result;
			}
		}

		/**
		 * Merges the bundles in order under mergeLock, which mergeDevice takes again; Java
		 * monitors are reentrant, so this does not block. Empty input gives an empty list.
		 */
		public final ArrayList mergeAll(DiscoveryRequest request, ArrayList bundles) {
			ArrayList results = new ArrayList();
			synchronized (mergeLock) {
				for (DeviceBundle bundle : (ArrayList<DeviceBundle>) bundles) {
					MergeResult result = mergeDevice(request, bundle.device, bundle.services);
					if (result != null) {
						results.add(result);
					}
				}

				return results;
			}
		}

		/**
		 * Marks every cached device as changed, removes its cloud route and its tcommDeviceSerial
		 * property in place, and returns one result per entry. The list is only returned, never
		 * passed to the listener here. An empty cache gives an empty list.
		 */
		public final ArrayList cleanAll() {
			ArrayList results;
			synchronized (mergeLock) {
				synchronized (resultLock) {
					results = new ArrayList(servicesByUuid.size());
					for (CachedEntry entry : (Collection<CachedEntry>) servicesByUuid.values()) {
						MergeResult result = new MergeResult();
						result.deviceChanged = true;
						if (entry.device.routes.remove("cloud") != null) {
							MergeResult.addRouteName(result, "cloud");
						}

						ExtendedInfo extras = entry.device.exInfo;
						if (extras != null) {
							ExInfoDetail detail = extras.detail;
							if (detail != null) {
								Map<String, String> properties = detail.properties;
								if (properties != null) {
									properties.remove("tcommDeviceSerial");
								}
							}
						}

						result.device = toSnapshot(entry);
						results.add(result);
					}
				}
			}

			return results;
		}

		/**
		 * Merged device together with its accessible services keyed by sid, as built by
		 * mergeDevice.
		 */
		public static final class CachedEntry {
			public Device device;
			public Map<String, ServiceInfo> services;

			public CachedEntry(Device device, HashMap services) {
				this.device = device;
				this.services = services;
			}
		}
	}

	public static final class MergeUtils {

		/**
		 * Used on a device's first report. exInfo is always set, either to a copy or to an empty
		 * ExtendedInfo, so later merges find a non-null exInfo.
		 */
		public static void copyFields(Device source, Device destination) {
			destination.uuid = source.uuid;
			destination.friendlyName = source.friendlyName;
			destination.accountHint = source.accountHint;
			destination.familyHint = source.familyHint;
			destination.cdsId = source.cdsId;
			destination.setDeviceType(source.deviceType);
			destination.setExtProtocolVersion(source.extProtocolVersion);
			ExtendedInfo extras = source.exInfo;
			if (extras != null) {
				destination.exInfo = new ExtendedInfo(extras);
			} else {
				destination.exInfo = new ExtendedInfo();
			}
		}

		/**
		 * Sets found to keys that are new, lost to keys that vanished, and changed to keys present
		 * in both whose accessLevel, security or version differ. Example: old {a,b} and new {b,c},
		 * with b's version changed, gives found {c}, lost {a}, changed {b}. A null old map makes
		 * every new service found. Each map is assigned only when it is non-empty.
		 */
		public static void diffServices(Map oldServices, HashMap newServices, MergeResult result) {
			HashMap<String, ServiceInfo> lost = new HashMap<>();
			HashMap found = new HashMap();
			HashMap<String, ServiceInfo> changed = new HashMap<>();
			if (oldServices != null) {
				lost.putAll(oldServices);
			}

			found.putAll(newServices);
			if (oldServices != null) {
				for (String key : (Set<String>) oldServices.keySet()) {
					found.remove(key);
				}
			}

			for (Map.Entry entry : (Set<Map.Entry>) newServices.entrySet()) {
				String key = (String) entry.getKey();
				// Removing every key seen in the new map leaves lost holding only the services
				// that exist only in the old map.
				ServiceInfo previous = lost.remove(key);
				if (previous != null) {
					ServiceInfo current = (ServiceInfo) entry.getValue();
					if (current.accessLevel == previous.accessLevel
						&& current.security == previous.security
						&& ObjectUtil.isEqual(current.version, previous.version)) {
						continue;
					}

					Logger.info("DiscoveryManager2", "service changed; old=" + previous + " new=" + current, (Throwable) null);
					changed.put(key, current);
				}
			}

			if (!found.isEmpty()) {
				result.foundServices = found;
			}

			if (!lost.isEmpty()) {
				result.lostServices = lost;
			}

			if (!changed.isEmpty()) {
				result.changedServices = changed;
			}
		}

		// Fills target from cached and incoming; returns whether anything differs from the cached device
		public static boolean mergeFields(Device cached, Device incoming, Device target) {
			// Index 0 keeps the cached value, index 1 takes the incoming one
			Device[] sources = new Device[]{cached, incoming};
			// uuid always comes from the incoming device.
			target.uuid = incoming.uuid;
			// isDifferent ignores empty incoming values, so an empty name keeps the cached one.
			int nameChanged = isDifferent(cached.friendlyName, incoming.friendlyName) ? 1 : 0;
			target.friendlyName = sources[nameChanged].friendlyName;
			// accountHint uses plain equality instead of isDifferent, so a null incoming hint
			// clears the cached one, which makes mergeDevice drop the cloud route.
			int accountChanged = !ObjectUtil.isEqual(cached.accountHint, incoming.accountHint) ? 1 : 0;
			target.accountHint = sources[accountChanged].accountHint;
			int familyChanged = isDifferent(cached.familyHint, incoming.familyHint) ? 1 : 0;
			target.familyHint = sources[familyChanged].familyHint;
			int cdsChanged = isDifferent(cached.cdsId, incoming.cdsId) ? 1 : 0;
			target.cdsId = sources[cdsChanged].cdsId;
			// A deviceType or extProtocolVersion of 0 in the report counts as unset and keeps the
			// cached value.
			int typeChanged = incoming.deviceType != 0 && cached.deviceType != incoming.deviceType ? 1 : 0;
			target.setDeviceType(sources[typeChanged].deviceType);
			int versionChanged = incoming.extProtocolVersion != 0 && cached.extProtocolVersion != incoming.extProtocolVersion ? 1 : 0;
			target.setExtProtocolVersion(sources[versionChanged].extProtocolVersion);
			// Example: when only cdsId differs, 0|0|0|1|0|0 = 1, so changed is true.
			boolean changed = (nameChanged | accountChanged | familyChanged | cdsChanged | typeChanged | versionChanged) != 0;

			// Works on a copy of the cached exInfo and overwrites single fields only where
			// isDifferent holds.
			ExtendedInfo extras = new ExtendedInfo(cached.exInfo);
			target.exInfo = extras;
			ExtendedInfo incomingExtras = incoming.exInfo;
			if (incomingExtras != null) {
				if (isDifferent(extras.manufacturer, incomingExtras.manufacturer)) {
					extras.manufacturer = incomingExtras.manufacturer;
					changed = true;
				}

				if (isDifferent(extras.model, incomingExtras.model)) {
					extras.model = incomingExtras.model;
					changed = true;
				}

				if (isDifferent(extras.osMajor, incomingExtras.osMajor)) {
					extras.osMajor = incomingExtras.osMajor;
					changed = true;
				}

				if (isDifferent(extras.osMinor, incomingExtras.osMinor)) {
					extras.osMinor = incomingExtras.osMinor;
					changed = true;
				}

				if (isDifferent(extras.deviceClassMajor, incomingExtras.deviceClassMajor)) {
					extras.deviceClassMajor = incomingExtras.deviceClassMajor;
					changed = true;
				}

				if (isDifferent(extras.deviceClassMinor, incomingExtras.deviceClassMinor)) {
					extras.deviceClassMinor = incomingExtras.deviceClassMinor;
					changed = true;
				}

				ExInfoDetail incomingDetail = incomingExtras.detail;
				Map<String, String> incomingProperties = incomingDetail != null ? incomingDetail.properties : null;
				// An empty incoming property map changes nothing. If the copy has no properties,
				// the incoming detail object itself is stored. Otherwise each incoming key with a
				// set, different value is put into the map held by extras.detail, and keys found
				// only in the cache stay.
				if (incomingProperties != null && !incomingProperties.isEmpty()) {
					ExInfoDetail detail = extras.detail;
					Map<String, String> properties = detail != null ? detail.properties : null;
					if (properties == null || properties.isEmpty()) {
						extras.detail = incomingDetail;
						changed = true;
					} else {
						for (String key : incomingProperties.keySet()) {
							String value = incomingProperties.get(key);
							if (isDifferent(properties.get(key), value)) {
								if (detail.properties == null) {
									detail.properties = new HashMap<>();
								}

								detail.properties.put(key, value);
								changed = true;
							}
						}
					}
				}
			}

			return changed;
		}

		/**
		 * Updates the first device's route under the given name from the second device's route,
		 * which must exist. ipv4 and ipv6 change only to a non-null, different value; ports change
		 * whenever they differ. A missing route is copied in, with inet's uri and hardware address
		 * cleared as in mergeDevice, and that always counts as a change.
		 */
		public static boolean mergeCharacteristic(Device cached, Device incoming, String characteristic) {
			Map<String, Route> routes = cached.routes;
			if (routes != null && routes.containsKey(characteristic)) {
				Route existing = cached.routes.get(characteristic);
				Route update = incoming.routes.get(characteristic);
				boolean changed;
				if (update.ipv4 != null && !update.ipv4.equals(existing.ipv4)) {
					existing.ipv4 = update.ipv4;
					changed = true;
				} else {
					changed = false;
				}

				if (update.ipv6 != null && !update.ipv6.equals(existing.ipv6)) {
					existing.ipv6 = update.ipv6;
					changed = true;
				}

				if (update.unsecurePort != existing.unsecurePort) {
					existing.setUnsecurePort(update.unsecurePort);
					changed = true;
				}

				if (update.securePort != existing.securePort) {
					existing.setSecurePort(update.securePort);
					changed = true;
				}

				return changed;
			} else {
				Route copy = new Route(incoming.routes.get(characteristic));
				if (characteristic.equals("inet")) {
					copy.uri = "";
					copy.hardwareAddr = null;
				}

				cached.putRoute(copy, characteristic);
				return true;
			}
		}

		// True when the new value is set and differs from the old one
		public static boolean isDifferent(String oldValue, String newValue) {
			// Example: isDifferent(null, "b") is true and isDifferent("b", "b") is false.
			return !ObjectUtil.isEmpty(newValue) && !ObjectUtil.isEqual(oldValue, newValue);
		}
	}
}
