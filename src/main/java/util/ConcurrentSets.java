package util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets that threads may share.
 */
public class ConcurrentSets {
    public static <T> Set<T> create() {
        // Backed by ConcurrentHashMap, so null elements throw and iteration is weakly consistent.
        return ConcurrentHashMap.newKeySet();
    }
}
