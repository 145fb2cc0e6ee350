package channel;

import transport.ServerTransport;
import transport.Transport;
import transport.TransportException;

/**
 * The "cache" channel's server side: nothing listens, the service's handler is called in process.
 */
public final class LocalTransport extends ServerTransport {
    @Override
    public void listen() {
    }

    @Override
    public Transport accept() throws TransportException {
        // Nothing ever connects on this channel; callers reach the handler in process, so accept
        // always fails.
        throw new TransportException(1, "The cache channel accepts no connections");
    }

    @Override
    public void close() {
    }
}
