package connectivity;

import java.net.InetSocketAddress;
import java.net.Socket;

import app.connection.Logger;

/**
 * Checks that a device answers on the route of one transport: a TCP connect to its address and port. A device that
 * does not answer is handed to the verifier's failure handler.
 */
public final class VerificationTask implements Runnable {
    public static final int CONNECT_TIMEOUT_MS = 3000;

    public final VerificationRequest request;
    public final String transportId;
    public final FailureHandler onFailure;
    private volatile boolean finished;

    public interface FailureHandler {
        void onUnreachable(VerificationTask task);
    }

    public VerificationTask(VerificationRequest request, FailureHandler onFailure) {
        this.request = request;
        this.transportId = request.transportId;
        this.onFailure = onFailure;
    }

    public boolean isFinished() {
        return finished;
    }

    /** True when the route's address accepts a connection on its port. */
    public boolean reachable() {
        String host = request.route.ipv4 != null ? request.route.ipv4 : request.route.ipv6;
        // The unsecure port is preferred; a port of 0 or below falls back to the secure one.
        int port = request.route.unsecurePort > 0 ? request.route.unsecurePort : request.route.securePort;
        // A route with no address or no usable port cannot be tested, so it counts as reachable
        // and no failure is reported.
        if (host == null || port <= 0) {
            return true;
        }
        try (Socket socket = new Socket()) {
            // Waits at most CONNECT_TIMEOUT_MS (3 s); any exception, a timeout included, means
            // unreachable.
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            Logger.info("ConnectivityVerifier", "Device " + request.device.uuid + " does not answer on " + host + ":" + port, e);
            return false;
        }
    }

    @Override
    public void run() {
        try {
            if (!reachable()) {
                onFailure.onUnreachable(this);
            }
        } finally {
            // Set even when the handler throws, so isFinished turns true once run ends either way.
            finished = true;
        }
    }
}
