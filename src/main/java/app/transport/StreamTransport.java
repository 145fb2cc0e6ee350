package app.transport;

import java.io.InputStream;

import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Thrift's stream transport as the service-list serializer names it.
 */
public class StreamTransport extends TIOStreamTransport {
    public StreamTransport(InputStream in) {
        super(in);
    }
}
