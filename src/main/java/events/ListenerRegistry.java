/*
 * Keeps one list per observer kind plus a list of all components; it has no methods, so callers
 * add to and loop over the public lists directly.
 */
package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import observers.AccountObserver;
import observers.DeviceObserver;
import observers.NetworkObserver;
import observers.SettingsObserver;
import observers.StartObserver;
import observers.StopObserver;

/**
 * The platform's observer lists, and every component that joined it.
 */
public final class ListenerRegistry {
    /**
     * Copy-on-write lists: a loop sees the list as it stood when the loop began, even if another
     * thread adds meanwhile.
     */
    public final List<StartObserver> startObservers = new CopyOnWriteArrayList<>();
    public final List<StopObserver> stopObservers = new CopyOnWriteArrayList<>();
    public final List<NetworkObserver> networkObservers = new CopyOnWriteArrayList<>();
    public final List<SettingsObserver> settingsObservers = new CopyOnWriteArrayList<>();
    public final List<AccountObserver> accountObservers = new CopyOnWriteArrayList<>();
    public final List<Object> components = new CopyOnWriteArrayList<>();
    public final List<DeviceObserver> deviceObservers = new CopyOnWriteArrayList<>();
}
