/*
 * Base for system services that fix their description when constructed and publish it straight
 * into the registrar. The constructor stores the result of createRegistration, and registerService
 * pushes that description into the registrar's list differ, device registry, system-service map
 * and service record list, in that order. Every subclass shares the same access rules and timeout,
 * because those methods are final.
 */
package platformcore;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.connection.ThreadPools;

import app.routing.ServiceInfo;

import channel.Channel;

import discovery.SearchRunnable;
import discovery.RegistrarService;
import discovery.ServiceListDiffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import serialization.SerializationException;

import service.BaseService;

public abstract class AnnouncingService extends BaseService
{
    public static final int TIMEOUT_MS;

    /**
     * createRegistration runs inside this constructor, before any subclass field initializers, so
     * an override must not rely on fields of its own class.
     */
    public AnnouncingService()
    {
        this.description = this.createRegistration();
    }

    public abstract ServiceInfo createRegistration();

    @Override
    public final int getTimeoutMillis()
    {
        return AnnouncingService.TIMEOUT_MS;
    }

    @Override
    public final int getAccessLevel(final Channel channel)
    {
        // Only the channel whose id is cache gets level 1; every other channel gets level 3.
        if (channel.getChannelId().equals("cache"))
        {
            return 1;
        }
        return 3;
    }

    @Override
    public final void registerService(final List list) throws SerializationException
    {
        final PlatformCoreManager instance = PlatformCoreManager.getInstance();
        final RegistrarService registrar = instance.getRegistrar();
        final ServiceInfo description = this.description;
        final ServiceListDiffer listDiffer = registrar.listDiffer;
        boolean applyUpdates = false;
        // The differ is locked while it applies the one-element list, so concurrent registrations
        // cannot interleave; a true result means the registrar's list changed.
        synchronized (listDiffer)
        {
            final ArrayList<ServiceInfo> updated = new ArrayList<ServiceInfo>();
            updated.add(description);
            applyUpdates = listDiffer.applyUpdates(updated);
        }
        // A system service is not expected to change the registrar's service list.
        if (applyUpdates)
        {
            Logger.severe("RegistrarService", "The code should never reach here, please file a bug", null);
            // A changed list queues a re-announce search on the shared pool, and registration
            // still continues below.
            ThreadPools.runOnPool(new SearchRunnable(registrar), "RegistrarService_reAnnounce");
        }
        registrar.deviceRegistry.putService(description, DeviceUtil.getLocalDevice());
        registrar.systemServices.put(description.sid, description);
        registrar.registerServiceRecord(list, description, PlatformCoreManager.getInstance().getContext());
    }

    static
    {
        // 10 seconds converts to 10000 ms, which getTimeoutMillis returns for every subclass.
        TIMEOUT_MS = (int)TimeUnit.SECONDS.toMillis(10L);
    }
}
