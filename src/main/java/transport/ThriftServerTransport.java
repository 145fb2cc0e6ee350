package transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A platform server transport over a Thrift one (valdalin's in-process server).
 */
public class ThriftServerTransport extends ServerTransport {
    public final TServerTransport delegate;

    public ThriftServerTransport(TServerTransport delegate) {
        this.delegate = delegate;
    }

    @Override
    public void listen() throws TransportException {
        try {
            delegate.listen();
        } catch (TTransportException e) {
            // Keeps Thrift's type code, so callers can still tell a timeout from end of file.
            throw TransportException.from(e);
        }
    }

    @Override
    public Transport accept() throws TransportException {
        try {
            // Each accepted Thrift connection is wrapped, so callers only ever see the platform
            // Transport type.
            return new DelegatingTransport(delegate.accept());
        } catch (TTransportException e) {
            throw TransportException.from(e);
        }
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void interrupt() {
        // Uses Thrift's own interrupt instead of the base class's close.
        delegate.interrupt();
    }
}
