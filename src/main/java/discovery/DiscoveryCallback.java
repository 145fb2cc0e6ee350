/*
 * Carries one queued delivery to a subscriber. CallbackManager.invokeCallback builds it with a
 * device-refreshed callback, the original callback, a callback id, the filter and a service list.
 * invoke maps the id through MethodKinds.kindOf: kind 0 sends servicesUpdate with the list and the
 * filter map, kind 1 sends refreshComplete, and any other kind throws SerializationException.
 * onError feeds failures back to the owner.
 */
package discovery;

import java.util.List;

import app.connection.ConnectionManager;
import app.connection.DeviceUtil;
import app.connection.Logger;
import enums.MethodKinds;
import filter.FilterKey;
import app.routing.DeviceCallback;
import app.routing.ServiceRegistry;
import rpc.SerializationException;
import util.CallbackNames;

public final class DiscoveryCallback implements ConnectionManager.ClientHolder<ServiceRegistry.Iface> {
    public final DeviceCallback callback;
    /**
     * The callback as stored in the owner's subscriptions; unsubscribe needs this object, not the
     * refreshed copy.
     */
    public final DeviceCallback originalCallback;
    public final int callbackId;
    public final FilterKey filter;
    /**
     * Null when the delivery was built from onSearchComplete. The servicesUpdate branch reads
     * services.size(), so it needs a non-null list.
     */
    public final List services;
    public final CallbackManager owner;

    public DiscoveryCallback(final CallbackManager owner,
                             final int callbackId,
                             final DeviceCallback callback,
                             final FilterKey filter,
                             final List services,
                             final DeviceCallback originalCallback) {
        this.owner = owner;
        this.callbackId = callbackId;
        this.callback = callback;
        this.filter = filter;
        this.services = services;
        this.originalCallback = originalCallback;
    }

    public void onError(final int ex) throws SerializationException {
        Logger.severe("EndpointDiscoveryService", "Failed to connect to service updated callback: " + ex, null);

        // Only error code 1006 unsubscribes the original callback from this filter; every other
        // code is just logged.
        if (ex == 1006) {
            owner.unsubscribe(filter, originalCallback);
        }
    }

    public boolean invoke(final ServiceRegistry.Iface obj) throws org.apache.thrift.TException {
        boolean result = false;
        // Dispatch is on the kind derived from callbackId, not on the id itself.
        switch (MethodKinds.kindOf(callbackId)) {
            case 0:
                Logger.info("EndpointDiscoveryService",
                        String.format("servicesUpdate: cb=%s filter=%s count=%d",
                                DeviceUtil.describe(callback),
                                filter,
                                services.size()),
                        null);

                result = obj.servicesUpdate(services,
                                            filter.filterMap);
                break;
            case 1:
                Logger.info("EndpointDiscoveryService",
                        String.format("refreshComplete cb:%s, filter:%s",
                                DeviceUtil.describe(callback), filter),
                        null);
                result = obj.refreshComplete(filter.filterMap);
                break;
            default:
                throw new SerializationException("Method is not found: " + CallbackNames.nameOf(callbackId));
        }

        return result;
    }
}
