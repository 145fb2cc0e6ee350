package protocol;

import org.apache.thrift.transport.TTransport;

/**
 * The binary protocol as the server names it.
 */
public class BinaryProtocol extends Protocol {
    public BinaryProtocol(TTransport transport) {
        super(transport);
    }
}
