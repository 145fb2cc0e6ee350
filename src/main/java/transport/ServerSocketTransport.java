package transport;

import java.net.ServerSocket;

/**
 * A server transport listening on a server socket.
 */
public abstract class ServerSocketTransport extends ServerTransport {
    public ServerSocket serverSocket;
}
