package events;

import java.util.ArrayList;
import java.util.List;

import listener.NetworkChangeListener;

/**
 * The listeners told of each network change.
 */
public final class EventManager {
    /**
     * An ArrayList keeps listeners in the order added and allows duplicates.
     */
    public final List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
}
