package settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import registry.SettingsListener;

/**
 * Keeps the listeners of the remote settings.
 */
public final class RemoteSettingsMonitorImpl {
    public final String logPrefix = "RemoteSettings: ";
    public final Collection<ListenerRef> listeners = Collections.synchronizedList(new ArrayList<ListenerRef>());

    public void addListener(SettingsListener listener) {
        listeners.add(new ListenerRef(listener));
    }

    /** Equal when it holds the same listener, so a new one removes an old one. */
    public static final class ListenerRef {
        public final SettingsListener listener;

        public ListenerRef(SettingsListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerRef && ((ListenerRef) other).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }
    }
}
