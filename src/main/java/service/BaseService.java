package service;

import java.util.List;

import org.apache.thrift.TException;

import app.connection.ConnectionManager;
import app.connection.DeviceUtil;
import app.routing.ConnectionInfoRegistry;
import app.routing.DiscoveryServiceClient;
import app.routing.ServiceInfo;
import channel.Channel;
import serialization.SerializationException;
import server.WpService;

/**
 * A service a WpServer hosts: its description, processor and in-process implementation. Once its
 * transports exist it is registered with the local registrar under the channels it listens on.
 */
public abstract class BaseService implements WpService {
    public ServiceInfo description;

    public abstract Object getImplementation();

    public int getTimeoutMillis() {
        return 0;
    }

    /** 1 to listen on the channel, 2 not to, anything else for the server's default. */
    public int getAccessLevel(Channel channel) {
        return 0;
    }

    public void registerService(List channels) throws SerializationException {
        ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> registrar = DeviceUtil.getManager();
        try {
            ((ConnectionInfoRegistry) registrar.client).registerService(description, channels);
        } catch (SerializationException e) {
            throw e;
        } catch (TException e) {
            throw new SerializationException("Failed to register " + description.sid, e);
        } finally {
            registrar.close();
        }
    }

    @Override
    public void setChannels(List<String> channels) throws SerializationException {
        registerService(channels);
    }

    @Override
    public int supportsChannel(Channel channel) {
        return getAccessLevel(channel);
    }

    @Override
    public ServiceInfo getDescription() {
        return description;
    }

    @Override
    public Object getTransportOptions() {
        return getTimeoutMillis();
    }

    @Override
    public Object getLocalHandler() {
        return getImplementation();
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

    /** The callback types the service's listeners implement. */
    public Class<?>[] getListenerClasses() {
        return new Class<?>[0];
    }

    /** What owns the service (the service itself unless it says otherwise). */
    public Object getOwner() {
        return this;
    }

    public void close() {
    }

    public void reset() {
    }
}
