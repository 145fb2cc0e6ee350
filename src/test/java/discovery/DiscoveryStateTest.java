/*
 * Exercises discovery state on hand-built input: removing from the device store, merging a
 * device's per-explorer records, merging a device that has no accessible services, and reading the
 * content of data exporter stores. It also covers a device found again under a new uuid with the
 * same cdsId and deviceType. The device helper gives each device a single inet route. The last
 * test builds a registrar, drives its discovery manager and device store, and restores the global
 * registry and local device afterwards.
 */
package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.connection.DeviceUtil;
import app.connection.NetworkFlags;
import app.routing.Device;
import app.routing.Route;
import app.routing.ServiceInfo;
import files.FileStore;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import org.junit.Test;
import platformcore.PlatformCoreManager;

/**
 * The discovery state classes on plain input: the device store, a device's per-service record, the
 * merge cache and the data exporter store.
 */
public class DiscoveryStateTest {
    /** An explorer that only names itself. */
    static final class Explorer implements DiscoveryRequest {
        public String getTransportName() { return "mdns"; }
        public String getServiceName() { return "inet"; }
        public void initialize(DiscoveryManager manager, RegistrarService registrar) { }
        public void stop() { }
        public void startSearch() { }
        public void refresh() { }
        public void clear() { }
        public void onNetworkChange(NetworkFlags flags) { }
    }

    /**
     * Builds a device with the given uuid and one route, keyed inet, that has an IPv4 address.
     */
    static Device device(String uuid) {
        Device device = new Device();
        device.uuid = uuid;
        device.routes = new HashMap<>();
        Route route = new Route();
        route.ipv4 = "10.0.0.2";
        device.routes.put("inet", route);
        return device;
    }

    @Test
    public void removingAServiceOfAnUnknownDeviceRemovesNothing() {
        // An unknown uuid gives false rather than an exception.
        assertFalse(new DiscoveryStore().removeService("no-such-device", "svc"));
    }

    @Test
    public void aMergedRecordKeepsEachRouteUnderItsOwnKey() {
        // The record's device already holds an inet route, and the mdns record adds inet and
        // cloud. The merge yields exactly those two keys, so the shared inet key appears once.
        DeviceServicesRecord record = new DeviceServicesRecord(null, device("d1"));
        Device found = new Device();
        found.putRoute(new Route(), "inet");
        found.putRoute(new Route(), "cloud");
        record.recordsByName.put("mdns", found);
        assertEquals(new HashSet<>(Arrays.asList("inet", "cloud")), record.buildMergedRecord().routes.keySet());
    }

    @Test
    public void aDeviceWithNoAccessibleServiceIsMergedWithAnEmptyServiceList() {
        // Merged with an empty list of accessible services, the result is still non-null, and its
        // device has an empty service list.
        DeviceMerger.MergeResult result = new DeviceMerger.DiscoveryCache().mergeDevice(new Explorer(), device("d1"), Collections.emptyList());
        assertNotNull(result);
        assertTrue(result.device.services.isEmpty());
        assertTrue(result.toString().contains("uuid=d1"));
    }

    @Test
    public void aDataExporterStoreHasNoRawContent() {
        // Both count constructors (with 0 and with 2) and the file store constructor all give
        // zero-length content.
        assertEquals(0, new DataExporterStore(0).getContent().length);
        assertEquals(0, new DataExporterStore(2).getContent().length);
        assertEquals(0, new DataExporterStore(new FileStore(new File(".")), "marker").getContent().length);
    }

    @Test
    public void aDuplicateCdsDeviceTakesOverTheOlderDevicesServices() {
        components.ComponentRegistry before = components.ComponentRegistry.instance;
        try {
            // The manager is constructed only so that its deviceConfigs can be replaced with an
            // empty map before the registrar is built.
            new PlatformCoreManager().deviceConfigs = new HashMap<>();
            DeviceUtil.localDevice = null;
            DiscoveryManager manager = new RegistrarService().discoveryManager;
            Explorer explorer = new Explorer();
            Device old = device("old");
            old.cdsId = "cds-1";
            old.deviceType = 5;
            manager.deviceFound(explorer, old);
            ServiceInfo service = new ServiceInfo("svc", 0, (short) 1);
            manager.serviceAdded(explorer, service, old);

            Device renamed = device("new");
            renamed.cdsId = "cds-1";
            renamed.deviceType = 5;
            // This device has the same cdsId and deviceType as old but a new uuid. After it is
            // found, the service added under old is listed under new.
            manager.deviceFound(explorer, renamed);
            assertEquals(new ArrayList<>(Collections.singletonList("svc")), sids(manager.deviceRegistry, "new"));
        } finally {
            components.ComponentRegistry.instance = before;
            DeviceUtil.localDevice = null;
        }
    }

    /**
     * Collects a device's service ids in the order the store returns them.
     */
    static ArrayList<String> sids(DiscoveryStore store, String uuid) {
        ArrayList<String> sids = new ArrayList<>();
        for (ServiceInfo service : store.getServices(uuid)) {
            sids.add(service.sid);
        }
        return sids;
    }
}
