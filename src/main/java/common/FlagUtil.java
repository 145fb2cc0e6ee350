package common;

import org.apache.thrift.TEnum;

/**
 * Bit-flag checks against the platform's valued enums.
 */
public final class FlagUtil {
    public static boolean hasFlag(int mask, TEnum flag) {
        return (mask & flag.getValue()) != 0;
    }
}
