/*
 * Runnable that, while the manager is enabled, compares the given device's account hint with the
 * controller's local device using ObjectUtil.isEqual and, on a change, logs the old and new hints
 * and the last search type before calling updateServiceListener. On a disabled manager it only
 * logs a severe out-of-order error.
 */
package app.mdns;

import app.connection.Logger;
import app.routing.Device;
import common.ObjectUtil;

public final class ResetSearchTask implements Runnable {
    public final JmdnsManager manager;
    public final Device device;

    public ResetSearchTask(JmdnsManager jmdnsManager, Device device) {
        this.manager = jmdnsManager;
        this.device = device;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.manager.enabled) {
            Logger.severe("JmdnsManager", "Out of Order resetSearch call. This should not happen", null);
            return;
        }
        JmdnsManager.Controller registration = this.manager.registration;
        Device device = this.device;
        // Restart the search only when the account hint has changed.
        if (!ObjectUtil.isEqual(registration.localDevice.accountHint, device.accountHint)) {
            Logger.fine("JmdnsManager",
                    "resetSearch(): account hint was=" + registration.localDevice.accountHint + " now=" + device.accountHint
                            + " last search=" + registration.searchType, null);
            registration.updateServiceListener();
        }
    }
}
