package app.util;

/**
 * Checks on the captured state of a lambda holder.
 */
public final class StateStrings {
    /**
     * Only static helpers, so there is no instance.
     */
    private StateStrings() {
    }

    /** Throws unless the value is null. */
    public static void requireNull(Object value) {
        if (value != null) {
            throw new IllegalStateException("expected null, got " + value);
        }
    }
}
