/*
 * Pairs a map of system services, keyed by service id, with a RegistrarServiceManager that serves
 * all of them. The constructor keeps the given map itself as services, copies its values into new
 * server options and sets 30 workers.
 */
package platformcore;

import discovery.RegistrarService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import service.ServiceServer;

public final class ServiceRegistry
{
    public RegistrarServiceManager manager;
    public Map<String, AnnouncingService> services;

    public ServiceRegistry(final HashMap hashMap, final RegistrarService registrarService)
    {
        this.services = hashMap;
        final ServiceServer.Options options = new ServiceServer.Options(new ArrayList(this.services.values()));
        options.workerCount = 30;
        options.name = "SystemServices";
        this.manager = new RegistrarServiceManager(options, registrarService);
    }
}
