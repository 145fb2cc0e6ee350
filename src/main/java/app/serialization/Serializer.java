/*
 * Binds a protocol from the given factory to an in-memory stream. Everything written through
 * protocol collects in buffer, which this class never clears, so successive writes accumulate.
 */
package app.serialization;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Writes structs into a byte buffer through the given protocol.
 */
public final class Serializer {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final TProtocol protocol;

    public Serializer(TProtocolFactory factory) {
        this.protocol = factory.getProtocol(new TIOStreamTransport(buffer));
    }
}
