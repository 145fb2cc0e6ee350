package app.common;

/**
 * The string check under the name the route helper uses.
 */
public final class ObjectUtil {
    public static boolean isEmpty(String value) {
        return common.ObjectUtil.isEmpty(value);
    }
}
