package g3;

import javax.jmdns.ServiceEvent;

/**
 * A jmdns service event, with the short names the mDNS handler reads (k = name, j = info).
 */
public class c_2 {
    public final ServiceEvent event;

    public c_2(ServiceEvent event) {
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

    public String k() {
        return getName();
    }

    public d_2 j() {
        return event.getInfo() == null ? null : new d_2(event.getInfo());
    }
}
