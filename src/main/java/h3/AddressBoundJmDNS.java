package h3;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.impl.JmDNSImpl;

/**
 * jmdns bound to one address, with the short name the resolve task calls.
 */
public class AddressBoundJmDNS extends JmDNSImpl {
    public AddressBoundJmDNS(InetAddress address) throws IOException {
        super(address, null);
    }

    /** Asks for the service's records (the host the event came from is only logged by the caller). */
    public void n0(String type, String name, String hostAddress) {
        requestServiceInfo(type, name);
    }
}
