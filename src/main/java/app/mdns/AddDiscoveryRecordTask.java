/*
 * Runnable that announces one service description through the manager's controller, but only while
 * the manager is enabled; otherwise it logs a severe out-of-order error and does nothing.
 */
package app.mdns;

import app.connection.Logger;
import app.routing.ServiceInfo;

public final class AddDiscoveryRecordTask implements Runnable {
    public final JmdnsManager manager;
    public final ServiceInfo description;

    public AddDiscoveryRecordTask(JmdnsManager jmdnsManager, ServiceInfo serviceInfo) {
        this.manager = jmdnsManager;
        this.description = serviceInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.manager.enabled) {
            this.manager.registration.createService(this.description);
        } else {
            Logger.severe("JmdnsManager", "Out of Order addDiscoveryRecord call. This should not happen", null);
        }
    }
}
