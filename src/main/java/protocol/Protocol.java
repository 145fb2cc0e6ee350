package protocol;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TTransport;

/**
 * The platform's wire protocol ("bp"): Thrift's binary protocol.
 */
public class Protocol extends TBinaryProtocol {
    public Protocol(TTransport transport) {
        super(transport);
    }

    public static class Factory implements TProtocolFactory {
        @Override
        public Protocol getProtocol(TTransport transport) {
            return new BinaryProtocol(transport);
        }
    }
}
