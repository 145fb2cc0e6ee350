package text;

/**
 * String building helpers of the platform code.
 */
public class Strings {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
