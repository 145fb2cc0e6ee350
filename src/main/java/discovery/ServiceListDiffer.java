package discovery;

import app.routing.ServiceInfo;
import java.util.ArrayList;
import java.util.Set;

/**
 * Maintains the service registry state and calculates the differences can be added/removed from the
 * discovery service registry state.
 */

public class ServiceListDiffer
{

    /**
     * The state indicates a set of added services and a set of removed services.
     */

    public RegistrarState serviceSets;

    /**
     *  indicates whether the state was changed.
     */

    public boolean changed;

    /**
     * Constructor to create the differ instance
     */

    public ServiceListDiffer()
    {
        // Locking in the constructor means the fields are set under the same monitor that
        // applyUpdates uses.
        synchronized (this)
        {
            serviceSets = new RegistrarState();
            changed = false;
        }
    }

    /**
     * This method is used to filter given service description against most recently supplied service
     * description.
     *
     * This is done by checking whether a service is present on the list or not.
     *
     * @param stateUpdates list of service descriptions which are supplied to the service registry service
     * @return whether the state was changed; the flag is cleared by this call
     */
    public final synchronized boolean applyUpdates(ArrayList<ServiceInfo> stateUpdates)
    {
        for (ServiceInfo service : stateUpdates)
        {
            if (((Set) serviceSets.removedServiceIds).contains(service.sid))
            {
                ((Set) serviceSets.removedServiceIds).remove(service.sid);
            }
            else
            {
                ((Set) serviceSets.addedServices).add(service);
            }
        }
        // Reports the flag and clears it, so a second call returns true only if the flag has been
        // set again in between.
        if (changed)
        {
            changed = false;
            return true;
        }
        return false;
    }
}
