/*
 * Keeps, for each FilterKey, a list of distinct DeviceCallback objects. addFilter and
 * removeCallback change the map while holding the filterCallbacks lock, and getFilters reads
 * without it. The lists are CopyOnWriteArrayList, so iterating a list from getFilters is not
 * disturbed by concurrent adds or removes. When a key's last callback is removed the key is
 * dropped, and removeFilter then also drops it from filterRemovals.
 */
package discovery;

import app.connection.DeviceUtil;
import app.connection.Logger;
import app.routing.DeviceCallback;
import filter.FilterKey;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiscoveryFilterRegistry {
    public ConcurrentHashMap<FilterKey, List<DeviceCallback>> filterCallbacks;
    /**
     * Entries are removed here once their key has no callbacks left.
     */
    public ConcurrentHashMap filterRemovals;

    public DiscoveryFilterRegistry() {
        this.filterCallbacks = new ConcurrentHashMap();
        this.filterRemovals = new ConcurrentHashMap();
    }

    public final void addFilter(FilterKey key, DeviceCallback callback) {
        Logger.fine("DiscoveryFilterRegistry", String.format("addFilter: %s, %s", key, DeviceUtil.describe(callback)), null);
        // Holding the lock makes the get, create and put, and the contains and add, atomic, so two
        // callers cannot create separate lists for one key or add the same callback twice.
        synchronized (this.filterCallbacks) {
            ConcurrentHashMap<FilterKey, List<DeviceCallback>> callbacks = this.filterCallbacks;
            List<DeviceCallback> oldCbs = callbacks.get(key);
            if (oldCbs == null) {
                Logger.fine("DiscoveryFilterRegistry", String.format("addFilter: creating new list for %s", key), null);
                oldCbs = new CopyOnWriteArrayList<>();
                callbacks.put(key, oldCbs);
            }
            boolean contains = oldCbs.contains(callback);
            if (!contains) {
                oldCbs.add(callback);
            }
            String format = String.format("addFilter: %s, adding %s, has %d", key, DeviceUtil.describe(callback), Integer.valueOf(oldCbs.size()));
            Logger.fine("DiscoveryFilterRegistry", format, null);
        }
    }

    /**
     * Returns the live list, not a copy, or an immutable empty list when the key is absent.
     */
    public final List<DeviceCallback> getFilters(FilterKey key) {
        List<DeviceCallback> cbs = this.filterCallbacks.get(key);
        return cbs == null ? Collections.emptyList() : cbs;
    }

    /**
     * Returns true when the key had no list or its list became empty and was dropped; false while
     * other callbacks remain, even if the callback was not present.
     */
    public final boolean removeCallback(FilterKey keyOfFilter, DeviceCallback callback) {
        boolean callbacksEmpty;
        synchronized (this.filterCallbacks) {
            List<DeviceCallback> oldCbs = this.filterCallbacks.get(keyOfFilter);
            if (oldCbs == null) {
                callbacksEmpty = true;
            } else {
                oldCbs.remove(callback);
                String format = String.format("removeCallback: %s, removing %s, has %d", keyOfFilter, DeviceUtil.describe(callback), Integer.valueOf(oldCbs.size()));
                Logger.fine("DiscoveryFilterRegistry", format, null);
                if (oldCbs.isEmpty()) {
                    // Dropping the empty list lets getFilters return the empty default, and a
                    // later addFilter creates a fresh list.
                    this.filterCallbacks.remove(keyOfFilter);
                    String format2 = String.format("removeCallback, removed entry: %s", keyOfFilter);
                    Logger.fine("DiscoveryFilterRegistry", format2, null);
                    callbacksEmpty = true;
                } else {
                    callbacksEmpty = false;
                }
            }
        }
        return callbacksEmpty;
    }

    public final void removeFilter(FilterKey keyOfFilter, DeviceCallback callback) {
        Logger.fine("DiscoveryFilterRegistry", String.format("removeFilter: %s, %s", keyOfFilter, DeviceUtil.describe(callback)), null);
        // The lock is reentrant, and holding it across both removals keeps an addFilter for the
        // same key from running between them.
        synchronized (this.filterCallbacks) {
            boolean callbacksEmpty = removeCallback(keyOfFilter, callback);
            if (callbacksEmpty) {
                this.filterRemovals.remove(keyOfFilter);
            }
        }
    }
}
