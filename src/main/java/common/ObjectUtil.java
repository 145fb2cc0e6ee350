package common;

/**
 * Null-safe object checks.
 */
public class ObjectUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNullOrEmpty(String value) {
		return isEmpty(value);
	}

	public static boolean isEqual(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}

	public static boolean areEqual(Object first, Object second) {
		return isEqual(first, second);
	}

	public static boolean equal(Object first, Object second) {
		return isEqual(first, second);
	}
}
