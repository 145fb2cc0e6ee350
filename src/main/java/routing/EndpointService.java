package routing;

import java.util.HashMap;

import app.routing.DeviceCallback;

/**
 * The endpoint discovery service ("amzn.endpoint"): a subscriber names a filter and the callback that gets the
 * matching services (servicesUpdate) and the end of each refresh (refreshComplete).
 */
public interface EndpointService {
    void subscribe(HashMap filter, DeviceCallback callback);

    boolean refresh(HashMap filter, DeviceCallback callback);

    void unsubscribe(filter.FilterKey filter, DeviceCallback callback);
}
