/*
 * Runnable that shuts down the jmdns session set up by StartTask and resets the controller. Under
 * the controller's lock it forgets the local device and description, unregisters every service,
 * closes jmdns and runs cleanUp. It then reports lost devices, clears both caches and nulls the
 * session references before marking the manager disabled. A stop while already disabled is
 * ignored.
 */
package app.mdns;

import java.io.IOException;

import app.connection.Logger;
import app.discovery.DiscoveryUtil;

public final class StopTask implements Runnable {
    public final JmdnsManager manager;

    public StopTask(JmdnsManager jmdnsManager) {
        this.manager = jmdnsManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.manager.enabled) {
            Logger.info("JmdnsManager", "Ignoring stop, already stopped.", null);
            return;
        }
        JmdnsManager.Controller registration = this.manager.registration;
        // One at a time with the session's announcements (createService holds the same lock).
        synchronized (registration) {
            registration.localDevice = null;
            registration.localDescription = null;
            try {
                // An unregister failure is logged so that closing still proceeds.
                registration.jmdns.unregisterAllServices();
            } catch (Exception e) {
                Logger.severe("JmdnsManager", "failed unregistering service", e);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                Logger.info("JmdnsManager", "Stopping JMDNS", null);
                registration.jmdns.close();
            } catch (IOException e) {
                Logger.severe("JmdnsManager", "Failed to stop JMDNS", e);
                Logger.recordTimer(null, "JMDNS_STOP_FAILURE", Logger.Metrics.MetricKind.COUNTER, 1.0);
            } finally {
                // cleanUp runs whether or not close throws.
                registration.cleanUp();
            }
            // Lost devices must be reported before hostContext and explorerInfo are nulled below,
            // because this call reads them.
            DiscoveryUtil.handleLostDevices(registration.config, registration.hostContext, registration.explorerInfo.registry);
            registration.resetCache();
            registration.jmdns = null;
            registration.hostContext = null;
            registration.discoveryStore = null;
            registration.explorerInfo = null;
            registration.clearCache();
            // Cleared last, so a later StartTask sees a disabled manager and builds a fresh
            // session.
            this.manager.enabled = false;
        }
    }
}
