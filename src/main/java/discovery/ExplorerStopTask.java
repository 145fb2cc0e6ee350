package discovery;

import app.connection.ConnectionManager;
import rpc.SerializationException;

/**
 * DiscoveryStatusCallback under the name the mDNS code uses: tells a registrar listener an explorer's search is
 * complete.
 */
public final class ExplorerStopTask implements ConnectionManager.ConnectionCallback {
    public final DiscoveryStatusCallback callback;

    public ExplorerStopTask(DeviceConfig explorer) {
        this.callback = new DiscoveryStatusCallback(explorer);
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
