/*
 * Runnable that brings up jmdns for the manager. It wires the host DiscoveryManager, its store and
 * the explorer info into the controller and creates the service listener if none exists. It then
 * takes a Wi-Fi multicast lock, binds a JmDNSImpl to the local IP address, starts the service
 * listener and announces the local service info. The manager's enabled flag becomes true only when
 * all of that succeeds; an IOException cleans up the controller, counts a start-failure metric and
 * leaves it false.
 */
package app.mdns;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.routing.ExplorerInfo;
import discovery.DiscoveryManager;
import discovery.DiscoveryStore;
import javax.jmdns.impl.JmDNSImpl;
import network.NetworkUtil;

public final class StartTask implements Runnable {
    public final JmdnsManager manager;
    public final DiscoveryManager hostContext;
    public final ExplorerInfo explorerInfo;

    public StartTask(JmdnsManager jmdnsManager, DiscoveryManager discoveryListener, ExplorerInfo info) {
        this.manager = jmdnsManager;
        this.hostContext = discoveryListener;
        this.explorerInfo = info;
    }

    /**
     * Convenience constructor that wraps a connection info registry in a new ExplorerInfo.
     */
    public StartTask(JmdnsManager jmdnsManager, DiscoveryManager discoveryListener, app.routing.ConnectionInfoRegistry registry) {
        this(jmdnsManager, discoveryListener, new ExplorerInfo(registry));
    }

    @Override // java.lang.Runnable
    public final void run() {
        JmdnsManager manager = this.manager;
        // A start while already enabled is ignored, so the existing jmdns instance and lock are
        // kept.
        if (manager.enabled) {
            Logger.info("JmdnsManager", "Ignoring start, already started.", null);
            return;
        }
        JmdnsManager.Controller registration = manager.registration;
        DiscoveryManager hostContext = this.hostContext;
        DiscoveryStore discoveryStore = hostContext.deviceRegistry;
        registration.hostContext = hostContext;
        registration.discoveryStore = discoveryStore;
        registration.explorerInfo = this.explorerInfo;
        Logger.info("JmdnsManager", "Starting JMDNS", null);
        // An existing listener is reused; one is created only when the controller has none.
        if (registration.serviceListener == null) {
            Logger.info("JmdnsManager", "Fresh start, creating JmdnsServiceListener", null);
            registration.serviceListener = new JmdnsServiceListener(registration.config, registration.manager, registration.hostContext);
        }
        boolean started;
        try {
            WifiManager.MulticastLock multicastLock = registration.multicastLock;
            // The lock is taken only when missing or released, so repeated starts do not stack
            // acquisitions. Android needs a held multicast lock for the device to receive
            // multicast packets.
            if (multicastLock == null || !multicastLock.isHeld()) {
                (registration.multicastLock = ((WifiManager) registration.context.getSystemService("wifi")).createMulticastLock("WP JMDNS Explorer"))
                        .acquire();
                Logger.fine("JmdnsManager", "Multicast Lock acquired", null);
            }
            // The listener is registered before the local service is announced on the new
            // instance.
            InetAddress address = InetAddress.getByName(NetworkUtil.getIpAddress());
            registration.jmdns = new JmDNSImpl(address, null);
            registration.updateServiceListener();
            registration.createService(DeviceUtil.getLocalServiceInfo());
            started = true;
        } catch (IOException e) {
            Logger.severe("JmdnsManager", "Failed to initialize JMDNS", e);
            registration.cleanUp();
            Logger.recordTimer(null, "JMDNS_START_FAILURE", Logger.Metrics.MetricKind.COUNTER, 1.0);
            started = false;
        }
        manager.enabled = started;
    }
}
