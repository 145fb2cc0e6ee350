/*
 * isEmpty is true for null or zero-length strings; isEqual is true for two nulls, otherwise
 * first.equals(second).
 */
package common;

/**
 * Null-safe object checks.
 */
public class ObjectUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isEqual(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}
}
