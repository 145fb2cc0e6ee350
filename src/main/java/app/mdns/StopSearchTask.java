package app.mdns;

import app.connection.Logger;
import app.routing.ServiceInfo;
import discovery.DeviceConfig;
import discovery.DiscoveryListener;
import discovery.DiscoveryManager;
import discovery.ExplorerStopTask;
import discovery.RegistrarService;

/**
 * Removes the browse listener and asks the registrar to stop this explorer.
 */
public final class StopSearchTask implements Runnable {
    public final JmdnsManager manager;

    public StopSearchTask(JmdnsManager jmdnsManager) {
        this.manager = jmdnsManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.manager.enabled) {
            Logger.error("JmdnsManager", "Out of Order stopSearch call. This should not happen", null);
            return;
        }
        JmdnsManager.Controller registration = this.manager.registration;
        try {
            // A null searchType means no listener is registered, so nothing is removed; it is
            // reset only after a successful removal.
            if (registration.searchType != null) {
                registration.jmdns.removeServiceListener(registration.searchType, registration.serviceListener);
                registration.searchType = null;
            }
        } catch (Exception e) {
            Logger.error("JmdnsManager", "failed removing service listener", e);
        }
        DiscoveryListener hostContext = registration.hostContext;
        DeviceConfig config = registration.config;
        RegistrarService registrar = ((DiscoveryManager) hostContext).registrar;
        // The tracker entry is removed and the stop task submitted even when listener removal
        // failed.
        registrar.tracker.remove(config.getId());
        ExplorerStopTask stopTask = new ExplorerStopTask(config);
        ServiceInfo registrarDescription = RegistrarService.DESCRIPTION;
        registrar.submitTask(stopTask);
    }
}
