package connectivity;

import java.util.Collection;
import java.util.HashSet;

import app.connection.TaskExecutor;

/**
 * Second checks, for devices that failed the first one; knownDevices are those found reachable on it since the
 * last verification request.
 */
public final class DeviceMonitor {
    public final TaskExecutor pool = new TaskExecutor("ConnectivityMonitor");
    public Thread thread;
    public final Object listener;
    /**
     * Guarded by the monitor's lock; MonitorThread adds the uuid of each device that passes its
     * second check.
     */
    public final Collection<String> knownDevices = new HashSet<String>();

    public DeviceMonitor(Object listener) {
        this.listener = listener;
    }
}
