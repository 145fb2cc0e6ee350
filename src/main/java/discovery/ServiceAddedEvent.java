package discovery;

import app.connection.ConnectionManager;
import app.routing.Device;
import app.routing.ServiceInfo;
import rpc.SerializationException;

/**
 * ServiceAddedCallback under the name the discovery manager uses: tells a registrar listener a service was found.
 */
public final class ServiceAddedEvent implements ConnectionManager.ConnectionCallback {
    public final ServiceAddedCallback callback;

    public ServiceAddedEvent(Device device, ServiceInfo service, String explorerId) {
        this.callback = new ServiceAddedCallback(device, service, explorerId);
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
