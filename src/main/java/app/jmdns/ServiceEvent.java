package app.jmdns;

/**
 * A jmdns service event as the mDNS listener gets it.
 */
public class ServiceEvent extends g3.JmdnsEvent {
    public ServiceEvent(javax.jmdns.ServiceEvent event) {
        super(event);
    }
}
