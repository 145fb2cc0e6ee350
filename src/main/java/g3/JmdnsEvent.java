package g3;

import javax.jmdns.ServiceEvent;

/**
 * A jmdns service event, with the resolved info the mDNS handler reads.
 */
public class JmdnsEvent {
    public final ServiceEvent event;

    public JmdnsEvent(ServiceEvent event) {
        this.event = event;
    }

    public String getName() {
        return event.getName();
    }

    public String getType() {
        return event.getType();
    }

    public javax.jmdns.ServiceInfo getInfo() {
        return event.getInfo();
    }

    public ResolvedInfo resolvedInfo() {
        return event.getInfo() == null ? null : new ResolvedInfo(event.getInfo());
    }
}
