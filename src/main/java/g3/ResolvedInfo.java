package g3;

import java.net.Inet4Address;

import javax.jmdns.ServiceInfo;

/**
 * A resolved jmdns service, with the addresses and port the mDNS handler reads.
 */
public class ResolvedInfo {
    public final ServiceInfo info;

    public ResolvedInfo(ServiceInfo info) {
        this.info = info;
    }

    public Inet4Address[] getInet4Addresses() {
        return info.getInet4Addresses();
    }

    public int getPort() {
        return info.getPort();
    }
}
