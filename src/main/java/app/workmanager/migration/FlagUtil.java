package app.workmanager.migration;

import org.apache.thrift.TEnum;

/**
 * The flag check under the name the server uses.
 */
public final class FlagUtil {
    public static boolean hasFlag(int mask, TEnum flag) {
        return common.FlagUtil.hasFlag(mask, flag);
    }
}
