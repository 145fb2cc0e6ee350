/*
 * Runs the first-check loop, polling the DeviceVerifier at most every half second while nothing is
 * pending. It then takes every pending request, records a VerificationTask for each in the
 * verifier's tasks map and in the ConnectivityVerifier's pendingVerifications, and runs it on the
 * pool. A task whose route refuses the TCP connection calls ConnectivityVerifier.onUnreachable,
 * which queues the request for MonitorThread.
 */
package connectivity;

import java.util.ArrayList;
import java.util.List;

import app.connection.TaskExecutor;

/**
 * Runs a first check for each device the verifier is asked about, on the verifier's pool.
 */
public final class VerifierThread extends Thread {
    public final DeviceVerifier verifier;
    public final ConnectivityVerifier listener;
    public final TaskExecutor pool;
    public final VerificationQueue callback;

    /**
     * The listener must be a ConnectivityVerifier and the callback a VerificationQueue, or the
     * casts throw ClassCastException.
     */
    public VerifierThread(DeviceVerifier verifier, Object listener, TaskExecutor pool, Object callback) {
        super("ConnectivityVerifier");
        this.verifier = verifier;
        this.listener = (ConnectivityVerifier) listener;
        this.pool = pool;
        this.callback = (VerificationQueue) callback;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                List<VerificationRequest> requests;
                synchronized (verifier) {
                    // verifyDevices fills pendingDevices without a notify, so the set is looked at twice a second.
                    if (verifier.pendingDevices.isEmpty()) {
                        verifier.wait(500);
                        continue;
                    }
                    // Copying and then clearing under the lock lets new requests collect while
                    // this batch is scheduled outside it.
                    requests = new ArrayList<VerificationRequest>(verifier.pendingDevices);
                    verifier.pendingDevices.clear();
                }
                for (VerificationRequest request : requests) {
                    final VerificationTask task = new VerificationTask(request, listener);
                    synchronized (verifier) {
                        verifier.tasks.put(request, task);
                    }
                    synchronized (listener.pendingVerifications) {
                        listener.pendingVerifications.tasks.add(task);
                    }
                    pool.executeNamed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The finally block removes the task from pendingVerifications
                                // even if the check throws, so a failed check does not stay listed
                                // as running.
                                task.run();
                            } finally {
                                synchronized (listener.pendingVerifications) {
                                    listener.pendingVerifications.tasks.remove(task);
                                }
                            }
                        }
                    }, "verify_" + request.device.uuid);
                }
            }
        } catch (InterruptedException e) {
            // stop() ends the thread
        }
    }
}
