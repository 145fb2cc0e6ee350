/*
 * A Discoverable that also exposes the ServiceInfo describing its service.
 */
package discovery;

import app.routing.ServiceInfo;

public interface RegisteredService extends Discoverable {
    public ServiceInfo getDescription();
}
