package app.connection;

import app.routing.Device;
import app.routing.ServiceFilter;

/** Service filter for a specific device and service name.
 */
public final class DeviceRequest extends ServiceFilter {
    /** Constructs a DeviceRequest.
     * @param device The device to search for a specific service.
     * @param serviceName The name of the service to find.
     */
    public DeviceRequest( final Device device, final String serviceName ) {
        // Matches on both device and service name. Neither argument is checked for null.
        this.serviceName = serviceName;
        this.device = device;
    }
}
