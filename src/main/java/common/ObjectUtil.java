package common;

/**
 * Null-safe object checks.
 */
public final class ObjectUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
