package transport;

import channel.WrappedTransport;

/**
 * Makes the encrypted transports of services with external encryption; registered with the
 * platform's component registry when present.
 */
public interface TransportProvider {
    /**
     * Returns a channel transport; the server methods below instead wrap an existing
     * ServerTransport delegate for the named channel.
     */
    channels.ChannelTransport create();

    /** Drops the tokens so the next connection authenticates again. */
    void reset();

    /** The secure server transport for a direct connection, built on the given delegate and channel. */
    WrappedTransport getServerTransport(ServerTransport delegate, String channel);

    /** The secure router transport, built on the given delegate and channel. */
    ChannelServerTransport createSecureTransport(ServerTransport delegate, String channel);

    /** A token for a connection this device routes to one of its own services. */
    String createAuthToken() throws TransportException;
}
