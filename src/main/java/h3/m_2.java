package h3;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

/**
 * jmdns bound to one address, with the short names the mDNS tasks call.
 */
public class m_2 extends JmDNSImpl {
    public m_2(InetAddress address) throws IOException {
        super(address, null);
    }

    /** Stops browsing the type with the listener. */
    public void l0(String type, ServiceListener listener) {
        removeServiceListener(type, listener);
    }

    /** Withdraws every announced service. */
    public void r0() {
        unregisterAllServices();
    }

    /** Asks for the service's records (the host the event came from is only logged by the caller). */
    public void n0(String type, String name, String hostAddress) {
        requestServiceInfo(type, name);
    }
}
