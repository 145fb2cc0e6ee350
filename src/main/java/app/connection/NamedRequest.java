package app.connection;

import app.routing.ServiceFilter;

/** Service filter for a specific service name.
 */
public final class NamedRequest extends ServiceFilter {
    /** Constructs a NamedRequest.
     * @param serviceName The name of the service to find.
     */
    public NamedRequest( final String serviceName ) {
        // Sets only the name; the device field keeps its default.
        this.serviceName = serviceName;
    }
}
