package channels;

/**
 * A channel's factory side as the connection manager names it.
 */
public interface ChannelFactory extends channel.ChannelFactory {
    String getId();

    /**
     * The channel's attributes; ChannelInfo.Attribute gives the value type of each.
     */
    ChannelInfo getChannelInfo();
}
