package flags;

import org.apache.thrift.TEnum;

/**
 * Bitmasks of Thrift enum values, under the names the discovery and mDNS code use.
 */
public final class FlagUtil {
    public static int toMask(TEnum[] values) {
        return util.FlagUtil.toBitmask(values);
    }

    public static int combine(TEnum[] values) {
        return util.FlagUtil.toBitmask(values);
    }
}
