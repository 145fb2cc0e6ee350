package transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A Thrift transport the platform opens with connect.
 */
public abstract class Transport extends de.e_2 {
    /**
     * Opens the transport and rethrows Thrift failures as TransportException with the same type
     * code.
     */
    public void connect() throws TransportException {
        try {
            open();
        } catch (TTransportException e) {
            throw TransportException.from(e);
        }
    }
}
