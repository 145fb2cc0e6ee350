package channel;

import transport.ServerTransport;
import transport.TransportException;

/**
 * Makes a channel's channel-wide server transports (the router's) and describes them.
 */
public interface ChannelFactory {
    String getChannelId();

    ServerTransport createServerTransport() throws TransportException;

    ServerTransport createSecureServerTransport() throws TransportException;

    /** How a peer reaches the given server transport directly, or null. */
    String getConnectionInfo(ServerTransport transport, boolean secure);
}
