package util;

/**
 * Turns a subscription's channel (a route family) into the id of the explorer that searches it.
 */
public final class Transports {
    public static String normalize(String channel) {
        if ("inet".equals(channel)) {
            return "mdns";
        }
        if ("cloud".equals(channel)) {
            return "tcomm";
        }
        // Any other channel, null included, is returned unchanged.
        return channel;
    }
}
