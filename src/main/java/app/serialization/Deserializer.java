package app.serialization;

import org.apache.thrift.protocol.TProtocolFactory;

/**
 * Reads structs from bytes through protocols of the given factory.
 */
public final class Deserializer {
    /**
     * Factory for the protocol built over each input; no input is held here.
     */
    public final TProtocolFactory protocolFactory;

    public Deserializer(TProtocolFactory factory) {
        this.protocolFactory = factory;
    }
}
