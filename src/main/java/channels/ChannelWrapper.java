package channels;

import app.routing.Device;
import transport.DelegatingTransport;
import transport.Transport;

/**
 * A bridge service's connection, kept with the device it bridges to.
 */
public class ChannelWrapper extends DelegatingTransport {
    public final Device device;
    public final boolean secure;

    /**
     * The device and secure flag ride along; all I/O goes to transport.
     */
    public ChannelWrapper(Transport transport, Device device, boolean secure) {
        super(transport);
        this.device = device;
        this.secure = secure;
    }
}
