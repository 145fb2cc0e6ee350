package transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A platform transport over any Thrift transport (a socket, an in-process pipe).
 */
public class DelegatingTransport extends Transport {
    /**
     * Every method forwards to delegate unchanged; a TTransportException passes through as is, and
     * only connect wraps it.
     */
    public final TTransport delegate;

    public DelegatingTransport(TTransport delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public void open() throws TTransportException {
        delegate.open();
    }

    @Override
    public void close() {
        delegate.close();
    }

    /**
     * Returns the delegate's count, which may be fewer than len bytes.
     */
    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        return delegate.read(buf, off, len);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        delegate.write(buf, off, len);
    }

    @Override
    public void flush() throws TTransportException {
        delegate.flush();
    }
}
