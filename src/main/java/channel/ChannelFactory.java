package channel;

import transport.ServerTransport;
import transport.TransportException;

/**
 * Makes a channel's channel-wide server transports (the router's) and describes them.
 */
public interface ChannelFactory {
    String getChannelId();

    /**
     * BaseChannel throws TransportException from both creators unless a channel overrides them.
     */
    ServerTransport createServerTransport() throws TransportException;

    ServerTransport createSecureServerTransport() throws TransportException;

    /** How a peer reaches the given server transport directly, or null. */
    String getConnectionInfo(ServerTransport transport, boolean secure);

    /** Started with the platform (and again when its router is retried). */
    default void start() throws rpc.SerializationException {
    }

    /**
     * start, stop and onNetworkEvent do nothing unless overridden.
     */
    default void stop() {
    }

    default void onNetworkEvent(app.connection.NetworkEvent state) {
    }
}
