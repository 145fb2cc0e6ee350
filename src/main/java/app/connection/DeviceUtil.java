package app.connection;

/**
 * Device and service helpers of the platform.
 */
public final class DeviceUtil {
    /**
     * Hands the value back unchanged; a service's app data may legitimately be null.
     */
    public static Object validate(Object value, String tag) {
        return value;
    }
}
