package stringutil;

/**
 * common.ObjectUtil's string check under the name DiscoveryUtil uses.
 */
public final class StringUtil {
    public static boolean isEmpty(String value) {
        return common.ObjectUtil.isEmpty(value);
    }
}
