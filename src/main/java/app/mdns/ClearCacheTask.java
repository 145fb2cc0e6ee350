/*
 * Runnable that calls resetCache on the manager's controller while the manager is enabled, and
 * only logs a severe out-of-order error when it is not.
 */
package app.mdns;

import app.connection.Logger;

public final class ClearCacheTask implements Runnable {
    public final JmdnsManager manager;

    public ClearCacheTask(JmdnsManager jmdnsManager) {
        this.manager = jmdnsManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.manager.enabled) {
            this.manager.registration.resetCache();
        } else {
            Logger.severe("JmdnsManager", "Out of Order clearDiscoveredCache call. This should not happen", null);
        }
    }
}
