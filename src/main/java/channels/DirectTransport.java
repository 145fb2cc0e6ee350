package channels;

import org.apache.thrift.transport.TTransport;

import transport.DelegatingTransport;

/**
 * A connection that carries no platform headers (the peer speaks plain RPC).
 */
public class DirectTransport extends DelegatingTransport {
    /**
     * Wraps delegate unchanged; the type alone marks the connection as headerless.
     */
    public DirectTransport(TTransport delegate) {
        super(delegate);
    }
}
