/*
 * Adapts one MemoryTransportFactory to the channel contract with priority 1, so it sorts after
 * "cache" (0) and before "inet" (2). Client ends are wrapped in DelegatingTransport and server
 * ends in ThriftServerTransport.
 */
package channel;

import transport.DelegatingTransport;
import transport.ServerTransport;
import transport.ThriftServerTransport;
import transport.Transport;
import valdalin.MemoryTransportFactory;

/**
 * The in-process "memory" channel: valdalin's pipes, keyed by service id.
 */
public final class MemoryChannel extends BaseChannel {
    /**
     * Each MemoryChannel has its own factory, yet isServing consults the static registry rather
     * than this instance.
     */
    public final MemoryTransportFactory factory = new MemoryTransportFactory();

    public MemoryChannel() {
        super("memory", 1);
    }

    @Override
    public Transport createClientTransport(int timeoutMs, String sid) {
        return new DelegatingTransport(factory.createClientTransport(timeoutMs, sid));
    }

    @Override
    public ServerTransport createServiceServerTransport(int timeoutMs, String sid) {
        return new ThriftServerTransport(factory.createServerTransport(timeoutMs, sid));
    }

    @Override
    public boolean isServing(String sid) {
        // The check reads the static registry under its own lock, not this channel's factory.
        synchronized (MemoryTransportFactory.registry) {
            return MemoryTransportFactory.registry.services.containsKey(sid);
        }
    }
}
