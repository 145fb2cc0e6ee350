package app.common;

import java.util.Set;

/**
 * util.ConcurrentSets under the name the mDNS code uses.
 */
public class Sets extends util.ConcurrentSets {
    public static <T> Set<T> newSet() {
        return create();
    }
}
