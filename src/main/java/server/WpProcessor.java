package server;

import app.routing.ServiceInfo;
import channel.Channel;
import org.apache.thrift.TProcessor;

/**
 * A service or callback a WpServer hosts.
 */
public interface WpProcessor {
    /** 1 to listen on the channel, 2 not to, anything else for the server's default. */
    int supportsChannel(Channel channel);

    ServiceInfo getDescription();

    /** Given to the channel with the server transport: the timeout in ms as an Integer, or null. */
    Object getTransportOptions();

    /** The handler in-process ("cache" channel) clients call directly. */
    Object getLocalHandler();

    TProcessor getProcessor();

    void initialize();

    void onServerStart();

    void onServerStop();
}
