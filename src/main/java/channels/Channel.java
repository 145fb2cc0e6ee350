package channels;

import app.routing.Route;
import transport.Transport;
import transport.TransportException;

/**
 * A channel as the connection manager uses it: connects to remote devices over their routes.
 */
public interface Channel extends channel.Channel, ChannelFactory {
    /**
     * The connection manager's channel id is the same string as getId, for every channel unless it
     * overrides this.
     */
    @Override
    default String getChannelId() {
        return getId();
    }

    boolean isConnected();

    /** The key of a route on this channel, or null when the channel has none. */
    String getRouteKey(Route route);

    Transport createTransport(RequestParams params) throws TransportException;

    Transport createDirectTransport(RequestParams params) throws TransportException;
}
