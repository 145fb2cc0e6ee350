/*
 * Connection callback that, once connected, reports search completion for the DeviceConfig's
 * transport name to a DiscoveryTypes.Listener. A connection error is only logged with its code.
 */
package discovery;

import app.connection.ConnectionManager;
import app.connection.Logger;
import app.routing.DiscoveryTypes;
import rpc.SerializationException;

public final class DiscoveryStatusCallback implements ConnectionManager.ConnectionCallback {
    public final DeviceConfig discoverable;

    public DiscoveryStatusCallback(final DeviceConfig discoverable) {
        super();
        this.discoverable = discoverable;
    }

    @Override
    public void onConnected(final Object clientObj) throws org.apache.thrift.TException {
        ((DiscoveryTypes.Listener) clientObj).onSearchComplete(discoverable.getTransportName());
    }

    @Override
    public void onError(final int code) throws SerializationException {
        Logger.severe("RegistrarService", "Failed to connect to discoverable complete callback: " + code, null);
    }
}
