package channel;

/**
 * The encrypted-transport maker as the server names it.
 */
public interface TransportProvider extends transport.TransportProvider {

    @Override
    channel.ChannelServerTransport createSecureTransport(transport.ServerTransport delegate, String channel);
}
