/*
 * Keeps a DiscoveryManager's view of remote devices and their services in step with what a
 * transport can reach. handleLostDevices reports known non-local devices as lost when they carry
 * the route that transport uses. exchangeServices connects to a device and sends the local device
 * and services, trying up to three times. It turns the returned list into serviceLost and
 * serviceAdded calls against the stored list. checkServiceHash makes the same kind of diff without
 * a connection, using a service list cached in the obnevan table under a hash, and returns null
 * when that hash is not found.
 */
package app.discovery;

import android.database.Cursor;

import platformcore.PlatformCoreManager;
import platformcore.ServiceProvider;

import discovery.DeviceConfig;
import discovery.DiscoveryManager;
import discovery.DiscoveryStore;

import app.connection.ConnectionManager;
import app.connection.ConnectionOptions;
import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.ServiceSerializer;

import app.obnevan.DatabaseHelper;

import app.routing.ConnectionInfoRegistry;
import app.routing.Device;
import app.routing.DeviceBundle;
import app.routing.DeviceService;
import app.routing.DeviceServiceClient;
import app.routing.Route;
import app.routing.ServiceInfo;

import serialization.SerializationException;

import text.Strings;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import platform.ComponentRegistry;

import common.ObjectUtil;

public final class DiscoveryUtil {

    /**
     * Devices are reported lost only for the transport named in config; if the registry throws or
     * knows no devices, nothing is reported.
     */
    public static void handleLostDevices(DeviceConfig config, DiscoveryManager manager, ConnectionInfoRegistry registry) {
        List<Device> list = null;
        try {
            list = registry.getKnownDevices(null);
        } catch (Exception e) {
            Logger.severe("DiscoveryUtil", "Exception when getting known devices from registrar", e);
        }
        if (list == null || list.isEmpty()) {
            Logger.fine("DiscoveryUtil", "No known devices present. Not handling devices lost.", null);
            return;
        }
        for (Device device : list) {
            // The local device is never reported lost.
            if (!DeviceUtil.isLocalDevice(device)) {
                boolean matches = false;
                String str = config.getTransportName();
                // For mdns a device matches when it has an inet route; for tcomm when its cloud
                // route has a non-empty uri; any other transport name matches no device.
                if ("mdns".equals(str)) {
                    if (!(device == null || device.routes == null || !device.routes.containsKey("inet"))) {
                        matches = true;
                    }
                } else if ("tcomm".equals(str) && device != null && device.routes != null && device.routes.containsKey("cloud") && !ObjectUtil.isEmpty(device.routes.get("cloud").uri)) {
                    matches = true;
                }
                if (matches) {
                    manager.deviceLost(config, device);
                }
            }
        }
    }

    /**
     * deviceFound is reported before any attempt, and the stored services are read once up front,
     * so a successful attempt diffs against that list.
     */
    public static DeviceBundle exchangeServices(Device device, DiscoveryManager manager, String routeId, DeviceConfig config, DiscoveryStore store) {
        manager.deviceFound(config, device);
        List<ServiceInfo> services = store.getServices(device.uuid);
        int i = 0;
        while (true) {
            // Attempts run with i = 0, 1, 2; each opens a new connection that the finally block
            // closes when one was created.
            if (i >= 3) {
                break;
            }
            Logger.fine("DiscoveryUtil", "Exchange services Attempt: " + i, null);
            config.getTransportName();
            DeviceBundle deviceBundle;
            ConnectionManager<DeviceService, DeviceServiceClient> connectionManager = null;
            try {
                connectionManager = DeviceUtil.createConnection(device);
                String channel = config.getServiceName();
                ConnectionOptions.Builder builder = new ConnectionOptions.Builder();
                // The channel filter is the device's route for the config's service name; if the
                // device has no such route the value is null.
                builder.key = "FILTERED_CHANNELS";
                builder.value = device.routes.get(channel);
                ConnectionOptions options = new ConnectionOptions(builder);
                DeviceService deviceService;
                synchronized (connectionManager) {
                    deviceService = (DeviceService) connectionManager.connectFiltered(options);
                }
                Device localDevice = DeviceUtil.getLocalDevice();
                // The cloud route is removed from the routes map of the object returned by
                // getLocalDevice, changing that object before it is sent to the remote side.
                Map<String, Route> routes = localDevice.routes;
                if (routes.containsKey("cloud")) {
                    Logger.fine("DiscoveryUtil", "Stripping Tcomm Route", null);
                    routes.remove("cloud");
                    localDevice.routes = routes;
                } else {
                    Logger.fine("DiscoveryUtil", "No Tcomm Route to Strip", null);
                }
                // The remote side receives the local device plus the registrar's local services
                // and answers with its own bundle; a null answer counts as a failed attempt.
                deviceBundle = deviceService.exchangeDeviceServices(new DeviceBundle(localDevice, PlatformCoreManager.getInstance().getRegistrar().getLocalServices()), config.getTransportName());
                if (deviceBundle != null) {
                    Device remoteDevice = deviceBundle.device;
                    // The remote device's routes are cleared, then the route the known device has
                    // under routeId is put onto it.
                    remoteDevice.routes = null;
                    remoteDevice.putRoute(device.routes.get(routeId), routeId);
                }
            } catch (Exception e) {
                Logger.severe("DiscoveryUtil", "Failed to obtain device information for :" + device.uuid + ". Adding to failed devices list", e);
                deviceBundle = null;
            } finally {
                if (connectionManager != null) {
                    connectionManager.close();
                }
                config.getTransportName();
            }
            if (deviceBundle != null) {
                // Returned services are saved under the device uuid before the diff.
                DiscoveryStore.saveObneVan(device.uuid, deviceBundle.services);
                List<ServiceInfo> list = deviceBundle.services;
                HashSet<ServiceInfo> hashSet = new HashSet<>();
                // Stored services absent from the reply are reported lost, then every returned
                // service is reported added, so stored {A, B} and returned {B, C} gives A lost and
                // B, C added.
                if (services != null && !services.isEmpty()) {
                    hashSet.addAll(services);
                    if (list != null && !list.isEmpty()) {
                        hashSet.removeAll(list);
                    }
                    StringBuilder h = Strings.builder("toRemove size=");
                    h.append(hashSet.size());
                    Logger.fine("DiscoveryUtil", h.toString(), null);
                    for (ServiceInfo serviceInfo : hashSet) {
                        manager.serviceLost(config, serviceInfo, device);
                    }
                }
                if (list != null && !list.isEmpty()) {
                    for (ServiceInfo serviceInfo : list) {
                        manager.serviceAdded(config, serviceInfo, device);
                    }
                }
                Logger.info("DiscoveryUtil", String.format("Succeed in exchanging services. Remote device: %s; Remote Service: %s", new Object[]{DeviceUtil.describe(device), deviceBundle.services}), null);
                return deviceBundle;
            }
            i++;
        }
        Logger.info("DiscoveryUtil", String.format("Failed in exchanging services. Remote device: %s", new Object[]{DeviceUtil.describe(device)}), null);
        // After three failed attempts the device itself is reported lost and null is returned.
        manager.deviceLost(config, device);
        return null;
    }

    /**
     * Stored services are reported as added only when deviceFound returns true or force is set.
     */
    public static void handleServicesFound(Device device, DiscoveryStore store, DiscoveryManager manager, DeviceConfig config, boolean force) {
        // deviceFound is evaluated first, so it is reported even when force is true.
        if (manager.deviceFound(config, device) || force) {
            List<ServiceInfo> services = store.getServices(device.uuid);
            Logger.info("DiscoveryUtil", "Device found with known services. Services Count: " + services.size(), null);
            for (ServiceInfo serviceInfo : services) {
                manager.serviceAdded(config, serviceInfo, device);
            }
            return;
        }
        Logger.info("DiscoveryUtil", "Device found did not have new information. Skipping service found update for :" + device.uuid, null);
    }

    /**
     * The hash is resolved to a cached service list; an empty hash, a missing registry or database
     * helper, a failed query, an absent row or an empty blob all give an empty list and so a null
     * result.
     */
    public static DeviceBundle checkServiceHash(Device device, String hash, DiscoveryStore store, DiscoveryManager manager, DeviceConfig config, boolean force) {
        List<ServiceInfo> list;
        if (ObjectUtil.isEmpty(hash)) {
            list = Collections.emptyList();
        } else {
            ComponentRegistry registry = PlatformCoreManager.getInstance();
            if (registry != null) {
                DatabaseHelper helper = registry.getComponent(ServiceProvider.class).getDatabaseHelper();
                if (helper != null) {
                    List<ServiceInfo> hashed = null;
                    Cursor cursor = null;
                    try {
                        // Only the first matching row is read, with the serialized services in
                        // column index 1.
                        cursor = helper.database.query("obnevan", DatabaseHelper.columns, "hash=?", new String[]{hash}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            byte[] blob = cursor.getBlob(1);
                            if (!(blob == null || blob.length == 0)) {
                                try {
                                    hashed = ServiceSerializer.deserialize(blob);
                                } catch (SerializationException e2) {
                                    Logger.severe("AndroidObneVanProvider", "Failed to de-serialize services hash data", e2);
                                    // A blob that fails to deserialize is deleted, so later
                                    // lookups with this hash miss instead of failing again.
                                    helper.deleteEntry(hash);
                                }
                            }
                        }
                    } catch (Exception e3) {
                        Logger.severe("AndroidObneVanProvider", "Fail to query database", e3);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (hashed == null) {
                        hashed = Collections.emptyList();
                    }
                    list = hashed;
                } else {
                    list = Collections.emptyList();
                }
            } else {
                list = Collections.emptyList();
            }
        }
        // Null means the hash is not found here; no manager callbacks are made.
        if (list.isEmpty()) {
            Logger.warning("DiscoveryUtil", "Service hash not present in database for Device: " + DeviceUtil.describe(device), null);
            return null;
        }
        List<ServiceInfo> services = store.getServices(device.uuid);
        if (services == null) {
            Logger.severe("DiscoveryStore", "Invalid input null services, can't sort", null);
        } else {
            // The stored list is sorted in place because List.equals below compares in order.
            Collections.sort(services, DiscoveryStore.serviceComparator);
        }
        if (services.equals(list)) {
            // An unchanged list only re-reports stored services, and only when deviceFound returns
            // true or force is set.
            handleServicesFound(device, store, manager, config, force);
        } else {
            // On a difference force is ignored: stored services missing from the hashed list are
            // reported lost and every hashed service is reported added.
            manager.deviceFound(config, device);
            HashSet<ServiceInfo> hashSet = new HashSet<>();
            if (!services.isEmpty()) {
                hashSet.addAll(services);
                hashSet.removeAll(list);
                Logger.fine("DiscoveryUtil", "Remove Service Size: " + hashSet.size(), null);
                for (ServiceInfo serviceInfo : hashSet) {
                    manager.serviceLost(config, serviceInfo, device);
                }
            }
            for (ServiceInfo serviceInfo : list) {
                manager.serviceAdded(config, serviceInfo, device);
            }
        }
        // The bundle carries the hashed list, not the stored one.
        return new DeviceBundle(device, list);
    }
}
