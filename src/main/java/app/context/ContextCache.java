/*
 * Holds one Context in a final field, next to a shared static WeakHashMap keyed by Context.
 */
package app.context;

import android.content.Context;

import java.util.WeakHashMap;

public final class ContextCache {

    public static final WeakHashMap<Context, ContextCache> instances = new WeakHashMap<>();
    public final Context context;

    public ContextCache(Context context) {
        this.context = context;
    }
}
