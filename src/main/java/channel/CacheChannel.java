package channel;

import transport.ServerTransport;
import transport.Transport;

/**
 * The in-process "cache" channel: a service's handler is called directly, no bytes move.
 */
public final class CacheChannel extends BaseChannel {
    public CacheChannel() {
        // Priority 0 sorts it ahead of every channel with a positive priority.
        super("cache", 0);
    }

    @Override
    public Transport createClientTransport(int timeoutMs, String sid) {
        return new CacheTransport(sid);
    }

    @Override
    public ServerTransport createServiceServerTransport(int timeoutMs, String sid) {
        // ChannelTransports.create returns this LocalTransport as is, without listening or
        // wrapping.
        return new LocalTransport();
    }

    @Override
    public boolean isServing(String sid) {
        // A null sid throws, because ConcurrentHashMap rejects null keys.
        return CacheTransport.cache.containsKey(sid);
    }
}
