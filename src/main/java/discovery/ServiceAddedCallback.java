/*
 * Connection callback that hands one device, its service info and a channel to a
 * DiscoveryTypes.Listener's onServiceAdded once the connection is made. Connection failures are
 * only logged with their code.
 */
package discovery;

import app.connection.ConnectionManager;
import app.connection.Logger;
import app.routing.Device;
import app.routing.DiscoveryTypes;
import app.routing.ServiceInfo;
import rpc.SerializationException;

public final class ServiceAddedCallback implements ConnectionManager.ConnectionCallback {
    public final Device device;
    public final ServiceInfo description;
    public final String channel;

    public ServiceAddedCallback(final Device device, final ServiceInfo description, final String channel) {
        super();
        this.device = device;
        this.description = description;
        this.channel = channel;
    }

    /**
     * The connected client must be a DiscoveryTypes.Listener, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void onConnected(final Object clientObj) throws org.apache.thrift.TException {
        ((DiscoveryTypes.Listener) clientObj).onServiceAdded(device, description, channel);
    }

    @Override
    public void onError(final int code) throws SerializationException {
        Logger.severe("RegistrarService", "Failed to connect to service added callback: " + code, null);
    }
}
