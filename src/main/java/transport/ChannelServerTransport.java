package transport;

/**
 * Accepts connections on a channel and reads each one's request headers, handing out
 * ChannelTransports.
 */
public class ChannelServerTransport extends ServerTransport {
    public final ServerTransport delegate;
    public final String channel;
    public final boolean secure;

    public ChannelServerTransport(ServerTransport delegate, String channel, boolean secure) {
        this.delegate = delegate;
        this.channel = channel;
        this.secure = secure;
    }

    @Override
    public void listen() throws TransportException {
        delegate.listen();
    }

    @Override
    public Transport accept() throws TransportException {
        Transport accepted = delegate.accept();
        if (accepted instanceof ChannelTransport) {
            return accepted;
        }
        ChannelTransport transport = new channels.ChannelTransport(accepted, channel);
        try {
            transport.readRequest();
        } catch (TransportException e) {
            accepted.close();
            throw e;
        }
        return transport;
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void interrupt() {
        delegate.interrupt();
    }
}
