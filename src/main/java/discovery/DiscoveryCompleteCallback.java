/*
 * Connection callback that, once connected, tells a DiscoveryTypes.Listener that discovery
 * finished for the transport name of the given DeviceConfig; a connection error is only logged
 * with its code.
 */
package discovery;

import app.connection.ConnectionManager;
import app.connection.Logger;
import app.routing.DiscoveryTypes;
import rpc.SerializationException;

public final class DiscoveryCompleteCallback implements ConnectionManager.ConnectionCallback {
    public final DeviceConfig discoverable;

    public DiscoveryCompleteCallback(final DeviceConfig discoverable) {
        super();
        this.discoverable = discoverable;
    }

    /**
     * The connected client must be a DiscoveryTypes.Listener; any other type throws
     * ClassCastException.
     */
    @Override
    public void onConnected(final Object clientObj) throws org.apache.thrift.TException {
        ((DiscoveryTypes.Listener) clientObj).onDiscoveryComplete(discoverable.getTransportName());
    }

    @Override
    public void onError(final int code) throws SerializationException {
        Logger.severe("RegistrarService", "Failed to connect to discoverable complete callback: " + code, null);
    }
}
