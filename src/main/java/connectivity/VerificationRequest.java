/*
 * Pairs a device with one transport id and that transport's route; requests compare by device uuid
 * and transport id only.
 */
package connectivity;

import app.routing.Device;
import app.routing.Route;

/**
 * One device to check on one transport (a route family, e.g. "inet").
 */
public final class VerificationRequest {
    public final Device device;
    public final String transportId;
    public final Route route;

    public VerificationRequest(Device device, String transportId, Route route) {
        this.device = device;
        this.transportId = transportId;
        this.route = route;
    }

    @Override
    public boolean equals(Object other) {
        // The route is ignored, so a HashSet keeps one request per device and transport. A null
        // uuid or transport id throws NullPointerException here and in hashCode.
        return other instanceof VerificationRequest && ((VerificationRequest) other).device.uuid.equals(device.uuid)
                && ((VerificationRequest) other).transportId.equals(transportId);
    }

    @Override
    public int hashCode() {
        return device.uuid.hashCode() * 31 + transportId.hashCode();
    }
}
