/*
 * Runs the second-check loop: it takes failed requests off the shared VerificationQueue, records
 * each as in progress, and runs one more reachability test on the pool. A request that passes adds
 * the device uuid to the monitor's knownDevices, and one that fails is reported lost through
 * ConnectivityVerifier.reportLost. Interrupting the thread ends the loop.
 */
package connectivity;

import app.connection.TaskExecutor;

/**
 * Runs the second check for each device that failed its first one, on the monitor's pool, and reports the ones that
 * fail it again.
 */
public final class MonitorThread extends Thread {
    public final DeviceMonitor monitor;
    public final ConnectivityVerifier listener;
    public final TaskExecutor pool;

    public MonitorThread(DeviceMonitor monitor, Object listener, TaskExecutor pool) {
        super("ConnectivityMonitor");
        this.monitor = monitor;
        // The listener must be a ConnectivityVerifier; anything else throws ClassCastException
        // here.
        this.listener = (ConnectivityVerifier) listener;
        this.pool = pool;
        setDaemon(true);
    }

    @Override
    public void run() {
        final VerificationQueue queue = listener.verificationQueue;
        try {
            while (!isInterrupted()) {
                final VerificationRequest request;
                synchronized (queue) {
                    // Waits until onUnreachable adds a request and calls notifyAll on the queue;
                    // an interrupt while waiting throws and ends run.
                    while (queue.queue.isEmpty()) {
                        queue.wait();
                    }
                    request = queue.queue.iterator().next();
                    queue.queue.remove(request);
                }
                final VerificationTask task = new VerificationTask(request, listener);
                synchronized (queue) {
                    // The task is registered before the pool runs it, and the finally block
                    // removes it even if the check throws.
                    queue.inProgress.put(request, task);
                }
                pool.executeNamed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (task.reachable()) {
                                synchronized (monitor) {
                                    monitor.knownDevices.add(request.device.uuid);
                                }
                            } else {
                                listener.reportLost(request);
                            }
                        } finally {
                            synchronized (queue) {
                                queue.inProgress.remove(request);
                            }
                        }
                    }
                }, "monitor_" + request.device.uuid);
            }
        } catch (InterruptedException e) {
            // stop() ends the thread
        }
    }
}
