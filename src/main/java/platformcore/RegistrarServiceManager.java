/*
 * Service server for the system-service registry that hands every connection to the one registrar
 * given at construction. getHandler ignores the connection manager and returns that registrar.
 * createConnection returns null and releaseConnection does nothing, so this server keeps no
 * per-connection state.
 */
package platformcore;

import app.connection.ConnectionManager;

import app.routing.ConnectionInfoRegistry;
import app.routing.DiscoveryServiceClient;

import discovery.RegistrarService;

import serialization.SerializationException;

import service.ServiceServer;

public final class RegistrarServiceManager extends ServiceServer
{
    public ConnectionInfoRegistry registrar;

    public RegistrarServiceManager(final ServiceServer.Options options, final RegistrarService registrar)
    {
        super(options);
        this.registrar = registrar;
    }

    @Override
    public final ConnectionInfoRegistry getHandler(final ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> connectionManager)
    {
        return this.registrar;
    }

    @Override
    public final void releaseConnection(final ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> connectionManager)
    {
    }

    @Override
    public final ConnectionManager<ConnectionInfoRegistry, DiscoveryServiceClient> createConnection() throws SerializationException
    {
        return null;
    }
}
