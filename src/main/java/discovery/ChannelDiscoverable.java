/*
 * A transport with a fixed name and id. initialize keeps the discovery manager and registrar
 * client, and stop passes both to DiscoveryUtil.handleLostDevices. A network change whose flags
 * clear wifiEth triggers stop.
 */
package discovery;

import java.util.HashMap;

import config.ConfigException;
import app.connection.NetworkFlags;
import app.discovery.DiscoveryUtil;
import app.routing.ConnectionInfoRegistry;

public final class ChannelDiscoverable extends NoOpTransport {
    /**
     * Static table from the route names "inet" and "cloud" to transport id strings, filled once
     * when the class loads.
     */
    public static final HashMap TRANSPORT_IDS = new HashMap();

    static {
        TRANSPORT_IDS.put("inet", "icinet");
        TRANSPORT_IDS.put("cloud", "ictcomm");
    }

    public DiscoveryManager handler;
    public ConnectionInfoRegistry registrarClient;
    public final String name;
    public final String id;

    public ChannelDiscoverable(final String name, final String id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getTransportName() {
        // The id is reported as the transport name, and name as the service name.
        return this.id;
    }

    @Override
    public String getServiceName() {
        return this.name;
    }

    @Override
    public void initialize(final DiscoveryManager handler, final RegistrarService client) throws ConfigException {
        this.handler = handler;
        this.registrarClient = client;
    }

    @Override
    public void stop() {
        DiscoveryUtil.handleLostDevices(this, handler, registrarClient);
    }

    @Override
    public void onNetworkChange(final NetworkFlags nrf) {
        if (!nrf.wifiEth) {
            stop();
        }
    }
}
