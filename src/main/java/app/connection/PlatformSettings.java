package app.connection;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * The platform's network setting, read by the TCP channel and by mDNS: the address they bind to
 * and announce (system property "platform.address", else environment PLATFORM_ADDRESS, else this
 * device's first IPv4 address on an interface that is up, else loopback) and the TCP channel's
 * port ("platform.port" / PLATFORM_PORT, 0 = any free port).
 */
public final class PlatformSettings {
    public static final String ADDRESS = "platform.address";
    public static final String PORT = "platform.port";

    public static String read(String property) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) {
            // Example: platform.address falls back to PLATFORM_ADDRESS. An empty value counts as
            // unset at both steps.
            value = System.getenv(property.toUpperCase().replace('.', '_'));
        }
        return value == null || value.isEmpty() ? null : value;
    }

    public static InetAddress getAddress() {
        String value = read(ADDRESS);
        try {
            if (value != null) {
                // A set address is resolved as given, whether a name or a literal. If that fails,
                // the result is loopback, and no interface scan follows.
                return InetAddress.getByName(value);
            }
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback()) {
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        // The first IPv4 address on the first up, non-loopback interface wins, in
                        // the order the system lists them. IPv6-only interfaces are passed over.
                        if (address instanceof Inet4Address) {
                            return address;
                        }
                    }
                }
            }
        } catch (UnknownHostException | SocketException e) {
            Logger.warning("PlatformSettings", "Cannot use address " + value, e);
        }
        return InetAddress.getLoopbackAddress();
    }

    public static int getPort() {
        String value = read(PORT);
        // A non-numeric value throws NumberFormatException to the caller, and no range check is
        // made.
        return value == null ? 0 : Integer.parseInt(value);
    }
}
