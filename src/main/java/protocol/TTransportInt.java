package protocol;

import org.apache.thrift.transport.TTransport;

/**
 * The binary protocol as the connection manager names it.
 */
public class TTransportInt extends Protocol {
    public TTransportInt(TTransport transport) {
        super(transport);
    }
}
