/*
 * Runnable that refreshes the jmdns service listener through the controller when the manager is
 * enabled, and otherwise logs a severe out-of-order search error.
 */
package app.mdns;

import app.connection.Logger;

public final class SearchTask implements Runnable {
    public final JmdnsManager manager;

    public SearchTask(JmdnsManager jmdnsManager) {
        this.manager = jmdnsManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.manager.enabled) {
            this.manager.registration.updateServiceListener();
        } else {
            Logger.severe("JmdnsManager", "Out of Order search call. This should not happen", null);
        }
    }
}
