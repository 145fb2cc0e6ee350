package app.jmdns;

/**
 * A jmdns service listener whose methods take the app's event; jmdns's own calls are handed on.
 */
public interface ServiceEventListener extends javax.jmdns.ServiceListener {
    void serviceAdded(ServiceEvent event);

    void serviceRemoved(ServiceEvent event);

    void serviceResolved(ServiceEvent event);

    @Override
    default void serviceAdded(javax.jmdns.ServiceEvent event) {
        serviceAdded(new ServiceEvent(event));
    }

    @Override
    default void serviceRemoved(javax.jmdns.ServiceEvent event) {
        serviceRemoved(new ServiceEvent(event));
    }

    /** jmdns may report a service resolved before its TXT record is in; only the resolution with it is passed on. */
    @Override
    default void serviceResolved(javax.jmdns.ServiceEvent event) {
        if (event.getInfo() != null && event.getInfo().getPropertyNames().hasMoreElements()) {
            serviceResolved(new ServiceEvent(event));
        }
    }
}
