package transport;

import java.net.ServerSocket;

/**
 * A server transport on a TCP server socket; serverSocket is set while it listens.
 */
public abstract class ServerSocketTransport extends ServerTransport {
    /**
     * Starts as null; subclasses assign it, and nothing here checks it.
     */
    public ServerSocket serverSocket;
}
