/*
 * Collects the transport and protocol factories a server uses. The constructor copies the
 * builder's references once, so later changes to the builder do not reach a server already built.
 */
package base;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransportFactory;

/**
 * What an RPC server is built from: its transport and protocol factories (Thrift's TServer
 * arguments), and whether it has been started.
 */
public abstract class BaseServer {
    /**
     * The constructor does not set this, so it starts false.
     */
    public boolean started;
    public final TTransportFactory inputTransportFactory;
    public final TTransportFactory outputTransportFactory;
    public final TBinaryProtocol.Factory inputProtocolFactory;
    public final TBinaryProtocol.Factory outputProtocolFactory;

    protected BaseServer(BaseBuilder<?> builder) {
        this.inputTransportFactory = builder.inputTransportFactory;
        this.outputTransportFactory = builder.outputTransportFactory;
        this.inputProtocolFactory = builder.inputProtocolFactory;
        this.outputProtocolFactory = builder.outputProtocolFactory;
    }

    /**
     * The self-referencing type parameter lets subclass builders name their own type. Defaults are
     * plain transport factories and binary protocol factories, so a builder used unchanged gives
     * those to both input and output.
     */
    public abstract static class BaseBuilder<T extends BaseBuilder<T>> {
        public TTransportFactory inputTransportFactory = new TTransportFactory();
        public TTransportFactory outputTransportFactory = new TTransportFactory();
        public TBinaryProtocol.Factory inputProtocolFactory = new TBinaryProtocol.Factory();
        public TBinaryProtocol.Factory outputProtocolFactory = new TBinaryProtocol.Factory();
    }
}
