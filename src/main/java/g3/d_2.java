package g3;

import java.net.Inet4Address;

import javax.jmdns.ServiceInfo;

/**
 * A resolved jmdns service, with the short names the mDNS handler reads (e = ipv4 addresses, i = port).
 */
public class d_2 {
    public final ServiceInfo info;

    public d_2(ServiceInfo info) {
        this.info = info;
    }

    public Inet4Address[] e() {
        return info.getInet4Addresses();
    }

    public int i() {
        return info.getPort();
    }
}
