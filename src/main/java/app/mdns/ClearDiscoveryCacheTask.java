/*
 * Runnable that calls clearCache on the manager's controller only while the manager is enabled; a
 * run while disabled just logs a severe out-of-order error.
 */
package app.mdns;

import app.connection.Logger;

public final class ClearDiscoveryCacheTask implements Runnable {
    public final JmdnsManager manager;

    public ClearDiscoveryCacheTask(JmdnsManager jmdnsManager) {
        this.manager = jmdnsManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.manager.enabled) {
            this.manager.registration.clearCache();
        } else {
            Logger.severe("JmdnsManager", "Out of Order clearCacheForDiscoveryManager2 call. This should not happen", null);
        }
    }
}
