package channels;

/**
 * The service transport maker as the connection manager names it.
 */
public class ChannelTransports extends channel.ChannelTransports {
    protected ChannelTransports() {
    }
}
