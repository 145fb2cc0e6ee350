package service;

import java.util.ArrayList;

import app.connection.ConnectionManager;
import app.routing.ConnectionInfoRegistry;
import app.routing.DiscoveryServiceClient;
import serialization.SerializationException;
import server.WpProcessor;
import server.WpServer;

/**
 * The RPC server as the platform core names it: built from Options, started with start, and
 * reaching the registrar through createConnection, getHandler and releaseConnection.
 */
public class ServiceServer extends WpServer {
    public ServiceServer(Options options) {
        super(options.toBuilder());
    }

    public ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> createConnection() throws SerializationException {
        return super.getRegistryHandle();
    }

    public ConnectionInfoRegistry getHandler(ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> connection) {
        return super.unwrapRegistry(connection);
    }

    public void releaseConnection(ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> connection) {
        super.release(connection);
    }

    @Override
    public ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> getRegistryHandle() throws rpc.SerializationException {
        try {
            return createConnection();
        } catch (rpc.SerializationException e) {
            throw e;
        } catch (SerializationException e) {
            throw new rpc.SerializationException("Failed to reach the registrar", e);
        }
    }

    @Override
    public ConnectionInfoRegistry unwrapRegistry(ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> connection) {
        return getHandler(connection);
    }

    @Override
    public void release(ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> connection) {
        releaseConnection(connection);
    }

    public static final class Options {
        public String name = "Unnamed";
        public int workerCount = 20;
        public final ArrayList<WpProcessor> services;

        public Options(ArrayList<WpProcessor> services) {
            this.services = services;
        }

        public Builder toBuilder() {
            Builder builder = new Builder(services);
            builder.name = name;
            builder.threadCount = workerCount;
            return builder;
        }
    }
}
