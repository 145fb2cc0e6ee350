/*
 * Passes every argument unchanged to transport.ChannelTransport and adds no state or behavior, so
 * server code can name this class; channels.ChannelTransport extends it in turn.
 */
package channel;

import transport.Transport;

/**
 * The header-carrying connection as the server names it.
 */
public class ChannelTransport extends transport.ChannelTransport {
    public ChannelTransport(Transport inner, String channel) {
        super(inner, channel);
    }

    /**
     * The full form carries the connection's service, both devices, channel names, protocol and
     * routing details straight to the superclass.
     */
    public ChannelTransport(Transport inner, String associatedChannel, app.routing.ServiceInfo service,
                            app.routing.Device localDevice, app.routing.Device device, boolean client,
                            Object transportOptions, String channel, String protocolName, boolean directConnection,
                            String servicesHash, int connectionInfoVersion, String routeKey, String accountHint,
                            String cdsId) {
        super(inner, associatedChannel, service, localDevice, device, client, transportOptions, channel, protocolName,
                directConnection, servicesHash, connectionInfoVersion, routeKey, accountHint, cdsId);
    }
}
