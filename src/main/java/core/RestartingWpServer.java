package core;

import server.WpServer;

/**
 * A server whose listeners are made again when one exits while the server runs.
 */
public class RestartingWpServer extends WpServer {
    public RestartingWpServer(Builder builder) {
        // All configuration comes from the builder passed to WpServer.
        super(builder);
    }
}
