package network;

import app.connection.PlatformSettings;

/**
 * The address mDNS binds to and announces: the platform's address setting, as the TCP channel uses it.
 */
public final class NetworkUtil {
    public static String getIpAddress() {
        // getHostAddress gives the literal address text and does no name lookup.
        return PlatformSettings.getAddress().getHostAddress();
    }
}
