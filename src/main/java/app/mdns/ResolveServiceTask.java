/*
 * Runnable that asks the controller's jmdns instance to resolve one named service of a given type,
 * logging type, name and subtype first. Unlike the other tasks, a run while the manager is
 * disabled is skipped without a log, and the subtype is only logged, never passed to jmdns.
 */
package app.mdns;

import app.connection.Logger;

public final class ResolveServiceTask implements Runnable {
    public final JmdnsManager manager;
    public final String serviceType;
    public final String serviceName;
    public final String subtype;

    public ResolveServiceTask(JmdnsManager jmdnsManager, String type, String name, String subtypeName) {
        this.manager = jmdnsManager;
        this.serviceType = type;
        this.serviceName = name;
        this.subtype = subtypeName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.manager.enabled) {
            Logger.info("JmdnsManager", String.format("Requesting to resolve service Service Type: %s Service Name: %s Subtype: %s", this.serviceType, this.serviceName, this.subtype), null);
            this.manager.registration.jmdns.requestServiceInfo(this.serviceType, this.serviceName);
        }
    }
}
