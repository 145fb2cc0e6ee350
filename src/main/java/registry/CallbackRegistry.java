package registry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.routing.DeviceCallback;

/**
 * Which callbacks (by id, their service's sid) are registered, and as which of the given callback types.
 */
public final class CallbackRegistry {
    public final Class<?>[] callbackTypes;
    public final Map<String, Class<?>> registered = new HashMap<String, Class<?>>();

    public CallbackRegistry(Class<?>[] callbackTypes) {
        this.callbackTypes = callbackTypes;
    }

    public synchronized void register(Class<?> type, DeviceCallback callback) {
        // Keyed by the callback service's sid. Registering again under the same sid replaces the
        // type.
        registered.put(callback.callbackService.sid, type);
    }

    public synchronized void unregister(String callbackId) {
        registered.remove(callbackId);
    }

    public synchronized Set getCallbackIds() {
        // A copy, so callers can iterate while others register or unregister.
        return new HashSet<String>(registered.keySet());
    }
}
