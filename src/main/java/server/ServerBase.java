package server;

import app.routing.DeviceCallback;
import app.routing.ServiceInfo;
import channel.Channel;
import org.apache.thrift.TProcessor;

/**
 * A callback a WpServer hosts: its handler and processor, and the DeviceCallback the registrar
 * gave it. Its description is the registered callback's service once it has one.
 */
public abstract class ServerBase implements WpCallback {
    public ServiceInfo description = new ServiceInfo();
    public DeviceCallback callback;

    public abstract Object getHandler();

    public abstract TProcessor createProcessor();

    @Override
    public Object getLocalHandler() {
        return getHandler();
    }

    @Override
    public TProcessor getProcessor() {
        return createProcessor();
    }

    @Override
    public int supportsChannel(Channel channel) {
        return 0;
    }

    @Override
    public ServiceInfo getDescription() {
        return callback != null && callback.callbackService != null ? callback.callbackService : description;
    }

    @Override
    public Object getTransportOptions() {
        return null;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public DeviceCallback getCallback() {
        return callback;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerStop() {
    }
}
