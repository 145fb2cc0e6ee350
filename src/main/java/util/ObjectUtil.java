package util;

/**
 * The string check under the name the connection manager uses.
 */
public final class ObjectUtil {
    public static boolean isEmpty(String value) {
        return common.ObjectUtil.isEmpty(value);
    }
}
