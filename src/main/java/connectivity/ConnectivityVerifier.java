package connectivity;

import app.routing.Device;
import discovery.DiscoveryManager;
import discovery.DiscoveryRequest;

/**
 * Checks that devices the registrar is asked about still answer on their routes: a device that fails two checks in
 * a row on a transport is reported lost on that transport's explorers.
 */
public final class ConnectivityVerifier implements VerificationTask.FailureHandler {
    public final DiscoveryManager manager;
    public volatile boolean started;
    public final PendingVerifications pendingVerifications = new PendingVerifications();
    public final VerificationQueue verificationQueue = new VerificationQueue();
    public final DeviceVerifier deviceVerifier;
    public final DeviceMonitor deviceMonitor;

    public ConnectivityVerifier(DiscoveryManager manager) {
        this.manager = manager;
        this.deviceVerifier = new DeviceVerifier(this, verificationQueue);
        this.deviceMonitor = new DeviceMonitor(this);
    }

    /** A first check failed: the request waits for its second check. */
    @Override
    public void onUnreachable(VerificationTask task) {
        // MonitorThread waits on this same monitor; notifyAll under the lock wakes it for the
        // second check.
        synchronized (verificationQueue) {
            verificationQueue.queue.add(task.request);
            verificationQueue.notifyAll();
        }
    }

    /** The second check failed too: the device is lost on the transport's explorers. */
    public void reportLost(VerificationRequest request) {
        Device device = request.device;
        // The device is reported on every explorer whose service name matches the transport id,
        // possibly more than one.
        for (DiscoveryRequest explorer : DiscoveryManager.getExplorers()) {
            if (request.transportId.equals(explorer.getServiceName())) {
                manager.deviceLost(explorer, device);
            }
        }
    }

    /** Ends both threads and their pools; a later start makes new ones. */
    public void stop() {
        // Stopping twice, or before a start, does nothing.
        if (!started) {
            return;
        }
        started = false;
        for (Thread thread : new Thread[]{deviceVerifier.thread, deviceMonitor.thread}) {
            // The interrupt wakes MonitorThread out of wait; each join waits at most 5 s.
            thread.interrupt();
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                // Keeps the interrupt for the caller while the rest of the cleanup goes on.
                Thread.currentThread().interrupt();
            }
        }
        deviceVerifier.pool.shutdown(1000, 5000);
        deviceMonitor.pool.shutdown(1000, 5000);
        // Each collection is cleared under the lock that guards it elsewhere.
        synchronized (deviceVerifier) {
            deviceVerifier.pendingDevices.clear();
            deviceVerifier.tasks.clear();
        }
        synchronized (pendingVerifications) {
            pendingVerifications.tasks.clear();
        }
        synchronized (verificationQueue) {
            verificationQueue.queue.clear();
            verificationQueue.inProgress.clear();
        }
    }
}
