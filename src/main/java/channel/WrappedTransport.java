package channel;

import transport.ChannelServerTransport;
import transport.ServerTransport;

/**
 * The channel server transport as the server names it.
 */
public class WrappedTransport extends ChannelServerTransport {
    /**
     * Adds nothing: delegate, channel name and secure flag go straight to ChannelServerTransport.
     */
    public WrappedTransport(ServerTransport delegate, String channel, boolean secure) {
        super(delegate, channel, secure);
    }
}
