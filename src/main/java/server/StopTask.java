package server;

/**
 * Finishes a server's stop off the caller's thread: shuts its pool down (graceful, then hard
 * timeout) and tells its processors.
 */
public final class StopTask implements Runnable {
    public final WpServer server;
    public final long timeout;
    public final long hardTimeout;

    public StopTask(WpServer server, long timeout, long hardTimeout) {
        this.server = server;
        this.timeout = timeout;
        this.hardTimeout = hardTimeout;
    }

    @Override
    public void run() {
        server.onStopped(timeout, hardTimeout);
    }
}
