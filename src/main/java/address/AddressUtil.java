package address;

import app.routing.Device;
import app.routing.Route;
import common.ObjectUtil;

/**
 * Route helpers of the discovery code; merging is app.util.AddressUtil's.
 */
public final class AddressUtil {
    /** True when both routes name the same ipv4 and ipv6 address. */
    public static boolean matchesAddress(Route first, Route second) {
        // A null second route never matches. First is dereferenced, so it must not be null.
        return second != null && ObjectUtil.isEqual(first.ipv4, second.ipv4) && ObjectUtil.isEqual(first.ipv6, second.ipv6);
    }

    /** Puts the hardware address an mDNS record carries ("ad") on the device's inet route. */
    public static void applyAddresses(Device device, String hardwareAddress) {
        // With no address or no inet route nothing changes, and routes other than inet are never
        // touched.
        if (ObjectUtil.isEmpty(hardwareAddress) || device.routes == null || device.routes.get("inet") == null) {
            return;
        }
        device.routes.get("inet").hardwareAddr = hardwareAddress;
    }
}
