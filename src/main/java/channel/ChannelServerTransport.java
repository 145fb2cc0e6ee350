package channel;

import transport.ServerTransport;

/**
 * The channel server transport as the platform core names it.
 */
public class ChannelServerTransport extends transport.ChannelServerTransport {
    public ChannelServerTransport(ServerTransport delegate, String channel, boolean secure) {
        super(delegate, channel, secure);
    }
}
