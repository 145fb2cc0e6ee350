package channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import transport.Transport;
import transport.TransportException;

/**
 * The "cache" channel's client side: no bytes move, the client is the service's in-process handler
 * found under the service id in cache, which the server fills.
 */
public class CacheTransport extends Transport {
    /**
     * Shared by all instances and threads. ConcurrentHashMap rejects null keys and values.
     */
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();

    public final String key;

    public CacheTransport(String key) {
        this.key = key;
    }

    @Override
    public void connect() throws TransportException {
        // connect always fails and isOpen is always false, so this transport never carries bytes.
        throw new TransportException(1, "No in-process handler for " + key);
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public int read(byte[] buf, int off, int len) {
        // read and write always throw, as nothing moves through this transport.
        throw new UnsupportedOperationException("in-process transport");
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        throw new UnsupportedOperationException("in-process transport");
    }
}
