package channel;

import java.util.HashSet;
import java.util.TreeSet;

import app.routing.ServiceInfo;
import components.ComponentRegistry;
import transport.ServerTransport;
import transport.Transport;
import transport.TransportException;

/**
 * Makes a service's transports on the registered channels: the server side the server listens
 * on, and the client side that reaches a service of this device.
 */
public class ChannelTransports {
    /**
     * Protected, so it can be subclassed but not instantiated from outside. All members are
     * static.
     */
    protected ChannelTransports() {
    }

    /**
     * The server transport of the service on the channel, listening: LocalTransport on "cache",
     * else a header-reading transport over the channel's listener. Options may give the timeout
     * (ms).
     */
    public static ServerTransport create(ServiceInfo service, Channel channel, Object options) throws TransportException {
        // Only a BaseChannel can make per-service server transports.
        if (!(channel instanceof BaseChannel)) {
            throw new TransportException(1, "Unknown channel " + channel);
        }
        // Options that are not an Integer, including null, give a timeout of 0.
        int timeout = options instanceof Integer ? (Integer) options : 0;
        ServerTransport transport = ((BaseChannel) channel).createServiceServerTransport(timeout, service.sid);
        if (transport instanceof LocalTransport) {
            return transport;
        }
        // Listening from the start: the service is registered, and so found by clients, before
        // its listener thread runs (the listener's own listen does nothing more).
        transport.listen();
        // The channel id goes with the wrapper so the server knows which channel the connection
        // came in on.
        return new WrappedTransport(transport, channel.getId(), false);
    }

    /**
     * A client transport to a service of this device: on the named channel, or else on the first
     * channel (by priority, skipping excluded ones) where the service listens, or else on "memory"
     * (or the first channel). Null when no channel fits.
     */
    public static ChannelTransportResult create(ServiceInfo service, String channelId, int timeout,
                                                HashSet excluded) throws TransportException {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        BaseChannel chosen = null;
        // A named channel is used even if it is disabled, excluded or not serving the service. An
        // unknown id, or a channel that is not a BaseChannel, gives null.
        if (channelId != null && !channelId.isEmpty()) {
            Object channel = registry.getChannel(channelId);
            chosen = channel instanceof BaseChannel ? (BaseChannel) channel : null;
        } else {
            // Ordered by priority, then by id. Two channels with the same id keep only the first
            // one added.
            TreeSet<BaseChannel> candidates = new TreeSet<>();
            for (Object channel : registry.channels.values()) {
                if (channel instanceof BaseChannel && ((BaseChannel) channel).isEnabled()
                        && (excluded == null || !excluded.contains(((BaseChannel) channel).getId()))) {
                    candidates.add((BaseChannel) channel);
                }
            }
            // The first serving channel in priority order wins.
            for (BaseChannel candidate : candidates) {
                if (candidate.isServing(service.sid)) {
                    chosen = candidate;
                    break;
                }
            }
            // Services listen on "memory" unless they ask otherwise, so that is where a service
            // that is not listening yet would be.
            if (chosen == null && !candidates.isEmpty()) {
                Object memory = registry.getChannel("memory");
                // "memory" is used only when it is itself a candidate (enabled and not excluded).
                // Otherwise the candidate with the lowest priority value is used. TreeSet.contains
                // compares through compareTo, so memory must be a non-null Channel here.
                chosen = candidates.contains(memory) ? (BaseChannel) memory : candidates.first();
            }
        }
        if (chosen == null) {
            // Reached when the named channel is unknown, or when no enabled, non-excluded
            // BaseChannel is registered.
            return null;
        }
        Transport transport = chosen.createClientTransport(timeout, service.sid);
        // extra is always null from this path.
        return new ChannelTransportResult(transport, chosen.getId(), null);
    }

    public static final class ChannelTransportResult {
        public final Transport transport;
        public final String channelId;
        public final Object extra;

        public ChannelTransportResult(Transport transport, String channelId, Object extra) {
            this.transport = transport;
            this.channelId = channelId;
            this.extra = extra;
        }
    }
}
