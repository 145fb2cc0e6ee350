package app.discovery;

import app.connection.ConnectionManager;
import discovery.DeviceConfig;
import discovery.DiscoveryCompleteCallback;
import rpc.SerializationException;

/**
 * DiscoveryCompleteCallback under the name the mDNS code uses: tells a registrar listener an explorer's discovery
 * is complete.
 */
public final class RegistrarCallback implements ConnectionManager.ConnectionCallback {
    public final DiscoveryCompleteCallback callback;

    public RegistrarCallback(DeviceConfig explorer) {
        this.callback = new DiscoveryCompleteCallback(explorer);
    }

    @Override
    public void onConnected(Object listener) throws org.apache.thrift.TException {
        callback.onConnected(listener);
    }

    @Override
    public void onError(int code) throws SerializationException {
        callback.onError(code);
    }
}
