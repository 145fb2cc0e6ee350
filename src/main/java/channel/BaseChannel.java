package channel;

import app.routing.Route;
import channels.RequestParams;
import transport.ServerTransport;
import transport.Transport;
import transport.TransportException;

/**
 * What every platform channel shares: its id and priority (lower first), and the per-service
 * client and server transports the connection manager and the server ask for.
 */
public abstract class BaseChannel implements channels.Channel {
    public final String id;
    public final int priority;

    protected BaseChannel(String id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    /** A client transport to the service sid on this device. */
    public abstract Transport createClientTransport(int timeoutMs, String sid) throws TransportException;

    /** The server transport on which the service sid listens. */
    public abstract ServerTransport createServiceServerTransport(int timeoutMs, String sid) throws TransportException;

    /** Whether the service sid listens on this channel now. */
    public abstract boolean isServing(String sid);

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getChannelId() {
        return id;
    }

    @Override
    public channels.ChannelInfo getInfo() {
        // getInfo and getChannelInfo both build a new ChannelInfo on every call.
        return getChannelInfo();
    }

    @Override
    public channels.ChannelInfo getChannelInfo() {
        channels.ChannelInfo info = new channels.ChannelInfo();
        // Stored boxed as an Integer, which ChannelInfo.getPriority unboxes.
        info.values.put(ChannelInfo.ChannelKey.PRIORITY, priority);
        return info;
    }

    @Override
    public int compareTo(Channel other) {
        // Priorities are subtracted, so their difference must not overflow an int. On a tie the
        // ids decide, so two channels compare equal only with the same id.
        int byPriority = getInfo().getPriority() - other.getInfo().getPriority();
        return byPriority != 0 ? byPriority : getId().compareTo(other.getId());
    }

    @Override
    public boolean isConnected() {
        // Always true here, whatever the state of the channel.
        return true;
    }

    @Override
    public String getRouteKey(Route route) {
        return null;
    }

    @Override
    public Transport createTransport(RequestParams params) throws TransportException {
        // A channel that reaches other devices must override this. createDirectTransport falls
        // back to it.
        throw new TransportException(1, "Channel " + id + " does not reach other devices");
    }

    @Override
    public Transport createDirectTransport(RequestParams params) throws TransportException {
        // Unless overridden, a direct transport is the same as an ordinary one.
        return createTransport(params);
    }

    @Override
    public ServerTransport createServerTransport() throws TransportException {
        throw new TransportException(1, "Channel " + id + " has no channel-wide server");
    }

    @Override
    public ServerTransport createSecureServerTransport() throws TransportException {
        throw new TransportException(1, "Channel " + id + " has no secure server");
    }

    @Override
    public String getConnectionInfo(ServerTransport transport, boolean secure) {
        return null;
    }

    @Override
    public String toString() {
        return id;
    }
}
