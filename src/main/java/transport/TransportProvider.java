package transport;

import channel.WrappedTransport;

/**
 * Makes the encrypted transports of services with external encryption; registered with the
 * platform's component registry when present.
 */
public interface TransportProvider {
    channels.ChannelTransport create();

    /** Drops the tokens so the next connection authenticates again. */
    void reset();

    WrappedTransport getServerTransport();

    ChannelServerTransport createSecureTransport();

    /** A token for a connection this device routes to one of its own services. */
    String createAuthToken() throws TransportException;
}
