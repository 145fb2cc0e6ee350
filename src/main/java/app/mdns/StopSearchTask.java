/*
 * Runnable that ends the current jmdns search and reports it to the registrar. While enabled, it
 * removes the service listener for the last search type and clears that type, so a repeated stop
 * removes nothing. It then drops this transport from the registrar's tracker and invokes the
 * registrar callbacks with a status callback built from the config. Removal errors are logged and
 * do not stop the registrar update.
 */
package app.mdns;

import app.connection.Logger;
import discovery.DeviceConfig;
import discovery.DiscoveryManager;
import discovery.DiscoveryStatusCallback;
import discovery.RegistrarService;

public final class StopSearchTask implements Runnable {
    public final JmdnsManager manager;

    public StopSearchTask(JmdnsManager jmdnsManager) {
        this.manager = jmdnsManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.manager.enabled) {
            Logger.severe("JmdnsManager", "Out of Order stopSearch call. This should not happen", null);
            return;
        }
        JmdnsManager.Controller registration = this.manager.registration;
        try {
            if (registration.searchType != null) {
                registration.jmdns.removeServiceListener(registration.searchType, registration.serviceListener);
                registration.searchType = null;
            }
        } catch (Exception e) {
            Logger.severe("JmdnsManager", "failed removing service listener", e);
        }
        DiscoveryManager hostContext = registration.hostContext;
        DeviceConfig config = registration.config;
        RegistrarService registrar = hostContext.registrar;
        registrar.tracker.remove(config.getTransportName());
        DiscoveryStatusCallback stopTask = new DiscoveryStatusCallback(config);
        registrar.invokeCallbacks(stopTask);
    }
}
