package app.mdns;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.jmdns.ServiceInfo;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.routing.Device;
import app.routing.ExplorerInfo;
import app.routing.Route;
import discovery.DeviceConfig;
import discovery.DiscoveryManager;
import discovery.DiscoveryStore;
import javax.jmdns.impl.JmDNSImpl;

/**
 * One explorer's mDNS session: enabled while jmdns runs; the controller holds the session's parts.
 */
public class JmdnsManager {
    /** The mDNS service type the platform's devices announce themselves under. */
    public static final String SERVICE_TYPE = "_wplay._tcp.local.";

    public volatile boolean enabled;
    public final Controller registration;

    public JmdnsManager(Context context, DeviceConfig config) {
        this.registration = new Controller(context, config, this);
    }

    /**
     * The parts of a running session: jmdns, its browse listener, the announced local record, and where found
     * devices go.
     */
    public static final class Controller {
        public final Context context;
        public final DeviceConfig config;
        public final JmdnsManager manager;
        public DiscoveryManager hostContext;
        public DiscoveryStore discoveryStore;
        public ExplorerInfo explorerInfo;
        public JmdnsServiceListener serviceListener;
        public WifiManager.MulticastLock multicastLock;
        public JmDNSImpl jmdns;
        public String searchType;
        public Device localDevice;
        public ServiceInfo localDescription;
        public int sequence;

        public Controller(Context context, DeviceConfig config, JmdnsManager manager) {
            this.context = context;
            this.config = config;
            this.manager = manager;
        }

        /** Browses the service type again (a running browse is replaced). */
        public void updateServiceListener() {
            if (searchType != null) {
                // The old browse is removed first, so the listener is never added twice.
                // searchType is null before the first browse and after cleanUp.
                jmdns.removeServiceListener(searchType, serviceListener);
            }
            searchType = SERVICE_TYPE;
            jmdns.addServiceListener(searchType, serviceListener);
        }

        /**
         * Announces the local device and the given description under "sid:uuid:hash:sequence"; the TXT record
         * carries what the other side reads back (device: dpv u n t at c fy pv sp ad; description: i a v s f mv sn).
         */
        public synchronized void createService(app.routing.ServiceInfo description) {
            // Both are checked under the lock. With either one gone, the call does nothing.
            if (jmdns == null || hostContext == null) {
                Logger.info("JmdnsManager", "Not announcing, mDNS has stopped", null);
                return;
            }
            Device device = DeviceUtil.getLocalDevice();
            Route route = device.routes == null ? null : device.routes.get("inet");
            // The ports and the hardware address come from the inet route, so without it nothing
            // is announced.
            if (route == null) {
                Logger.severe("JmdnsManager", "Local device has no inet route, not announcing", null);
                return;
            }
            List services = hostContext.registrar.getLocalServices();
            // The hash covers the local services, so any service change gives a new instance name.
            String hash = DiscoveryStore.computeHash(services);
            HashMap<String, String> txt = new HashMap<String, String>();
            txt.put("dpv", "1");
            txt.put("u", device.uuid);
            putIfSet(txt, "n", device.friendlyName);
            txt.put("t", String.valueOf(device.deviceType));
            putIfSet(txt, "at", device.accountHint);
            putIfSet(txt, "c", device.cdsId);
            putIfSet(txt, "fy", device.familyHint);
            txt.put("pv", String.valueOf(device.extProtocolVersion));
            txt.put("sp", String.valueOf(route.securePort));
            putIfSet(txt, "ad", route.hardwareAddr);
            txt.put("i", description.sid);
            txt.put("a", String.valueOf(description.accessLevel));
            txt.put("v", String.valueOf(description.version));
            txt.put("s", String.valueOf(description.security));
            txt.put("f", String.valueOf(description.flags));
            txt.put("mv", String.valueOf(description.minVersion));
            putIfSet(txt, "sn", description.friendlyName);
            // Wraps at 1000000, so 999999 is followed by 0. The counter moves even if the
            // announcement later fails.
            sequence = (sequence + 1) % 1000000;
            // Example: sid amzn.dmgr, hash H and sequence 7 give "amzn.dmgr:<uuid>:H:7".
            String name = description.sid + ":" + device.uuid + ":" + hash + ":" + sequence;
            // Weight and priority are 0. The port is the inet route's unsecure port.
            ServiceInfo info = ServiceInfo.create(SERVICE_TYPE, name, route.unsecurePort, 0, 0, txt);
            try {
                // Every earlier record is withdrawn first, so only the description from the last
                // call stays announced.
                jmdns.unregisterAllServices();
                jmdns.registerService(info);
                // These are recorded only after the registration has succeeded.
                localDevice = new Device(device);
                localDescription = info;
                Logger.info("JmdnsManager", "Announced " + name, null);
            } catch (IOException e) {
                Logger.severe("JmdnsManager", "Failed to announce " + name, e);
            }
        }

        private static void putIfSet(HashMap<String, String> txt, String key, String value) {
            // Null and empty values are left out of the TXT record rather than sent empty.
            if (value != null && value.length() != 0) {
                txt.put(key, value);
            }
        }

        /** Lets the multicast lock go. */
        public void cleanUp() {
            // Releasing only a held lock avoids the under-locked exception of release(). A second
            // call does nothing.
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
            multicastLock = null;
            // With searchType cleared, the next updateServiceListener skips its remove step.
            searchType = null;
        }

        /** Forgets the records seen. */
        public void resetCache() {
            if (serviceListener != null) {
                // Does nothing while no listener exists.
                serviceListener.serviceManager.recordCache.clear();
            }
        }

        /** Forgets the bundles last published. */
        public void clearCache() {
            if (serviceListener != null) {
                // Does nothing while no listener exists.
                serviceListener.serviceManager.pendingServices.clear();
            }
        }
    }
}
