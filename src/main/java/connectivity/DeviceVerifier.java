/*
 * Holds the state of the first connectivity checks: the requests waiting to be checked and the
 * task made for each, both guarded by locking this object. VerifierThread drains pendingDevices
 * and fills tasks, ConnectivityVerifier.stop clears both, and collectAddresses turns a device list
 * into requests.
 */
package connectivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.connection.TaskExecutor;
import app.routing.Device;
import app.routing.Route;

/**
 * First checks: the devices asked about (pendingDevices, one request per route) and the check running for each.
 */
public final class DeviceVerifier {
    public final TaskExecutor pool = new TaskExecutor("ConnectivityVerifier");
    public Thread thread;
    public final Object listener;
    public final Object callback;
    public final Set<VerificationRequest> pendingDevices = new HashSet<VerificationRequest>();
    public final Map<VerificationRequest, VerificationTask> tasks = new HashMap<VerificationRequest, VerificationTask>();

    public DeviceVerifier(Object listener, Object callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /** One request for each route of each device. */
    public static HashSet collectAddresses(List<Device> devices) {
        // Null devices, devices without a uuid or routes, and null route values are skipped. Each
        // route key becomes the transport id, so a device with two route entries yields two
        // requests, and a device listed twice yields its requests once because equal requests
        // collapse in the set.
        HashSet<VerificationRequest> requests = new HashSet<VerificationRequest>();
        for (Device device : devices) {
            if (device != null && device.uuid != null && device.routes != null) {
                for (Map.Entry<String, Route> route : device.routes.entrySet()) {
                    if (route.getValue() != null) {
                        requests.add(new VerificationRequest(device, route.getKey(), route.getValue()));
                    }
                }
            }
        }
        return requests;
    }
}
