/*
 * Holds two objects whose meaning depends on which of four callbacks is invoked. apply loads
 * events for one transport context from SQLite, filling any leftover capacity with the same
 * context at other priorities, and then attaches each event's metadata rows. execute asks a
 * scheduler's store about a context. onComplete runs after a remote-config fetch task: it resolves
 * a string parameter from the activated values or the defaults, and when the value changes it
 * persists it, re-parses the config, notifies analytics and may start item loading.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.analytics.AnalyticsEventListener;

import app.core.AppContext;
import app.ItemLoader;

import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.qaqa.utils.AppKeys;
import com.qaqa.utils.DebugUtils;
import com.qaqa.utils.PrefsUtils;
import com.qaqa.utils.RemoteConfigManager;

import app.util.AddressUtil;

import g6.d_2;

import j6.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import model.CacheConfig;

import org.json.JSONException;

import p6.k_2;

import q6.i_2;

import s9.f_2;

import t9.e_2;

public final class r0_2 implements com.applovin.exoplayer2.l.p_2.a_2, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, q6.p_2.a_2, OnCompleteListener {
    public final Object n;
    public final Object t;

    public r0_2(Object first, Object second) {
        this.n = first;
        this.t = second;
    }

    @Override // q6.p_2.a_2
    public final Object apply(Object obj) {
        q6.p_2 store = (q6.p_2) this.n;
        j6.s_2 transportContext = (j6.s_2) this.t;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // The first query uses the context's own priority and the full limit store.v.c(). Later
        // queries only fill whatever room is left.
        List<i_2> events = store.h(database, transportContext, store.v.c());
        for (d_2 priority : d_2.values()) {
            if (priority != transportContext.d()) {
                // Worked example: with a limit of 200 and 150 events already loaded, the next
                // priority is asked for 50 rows, and once the list reaches the limit the loop
                // stops.
                int remaining = store.v.c() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.h(database, transportContext.e(priority), remaining));
            }
        }
        HashMap metadata = new HashMap();
        // Builds a comma-separated id list such as "event_id IN (4,7,9)" so that one metadata
        // query covers every loaded event.
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(events.get(i).b());
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        // The row handler fills the map with, for each event id, a set of name/value entries taken
        // from event_metadata.
        q6.p_2.j(database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null), new a0_2(metadata));
        ListIterator<i_2> listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            i_2 event = listIterator.next();
            if (metadata.containsKey(event.b())) {
                // Only events that have metadata are rebuilt. Their existing data is copied into a
                // builder, each entry is added, and listIterator.set swaps the event in place, so
                // list order and size stay the same.
                h_2.a_2 builder = event.a().i();
                for (q6.p_2.b_2 entry : (Set<q6.p_2.b_2>) metadata.get(event.b())) {
                    builder.a(entry.a, entry.b);
                }
                listIterator.set(new q6.b_2(event.b(), event.c(), builder.b()));
            }
        }
        return events;
    }

    @Override // SynchronizationGuard.CriticalSection
    public final Object execute() {
        k_2 scheduler = (k_2) this.n;
        j6.s_2 transportContext = (j6.s_2) this.t;
        // The result comes straight from the scheduler's c field queried with the stored context.
        return scheduler.c.G(transportContext);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // n holds the previously stored config string and t the Context used for item loading. The
        // task's own result is not inspected.
        String previous = (String) this.n;
        Context context = (Context) this.t;
        f_2 remoteConfig = RemoteConfigManager.remoteConfig;
        String key = AddressUtil.decodeText("");
        t9.j_2 handler = remoteConfig.g;
        e_2 activated = t9.j_2.a(handler.c);
        String fallback = null;
        String value;
        // A missing activated container and a JSONException are both treated as "no activated
        // value", which sends control to the defaults branch below.
        if (activated != null) {
            try {
                value = activated.b.getString(key);
            } catch (JSONException e) {
                value = null;
            }
        } else {
            value = null;
        }
        if (value != null) {
            e_2 container = t9.j_2.a(handler.c);
            if (container != null) {
                // Listeners are iterated while holding the listener set's lock, and each one is
                // scheduled on handler.b's executor with the key and the activated container, not
                // called inline.
                synchronized (handler.a) {
                    for (BiConsumer consumer : (HashSet<BiConsumer>) handler.a) {
                        handler.b.execute(() -> consumer.accept(key, container));
                    }
                }
            }
        } else {
            e_2 defaults = t9.j_2.a(handler.d);
            if (defaults != null) {
                try {
                    fallback = defaults.b.getString(key);
                } catch (JSONException e) {
                    // no default value for this key
                }
            }
            // If neither the activated values nor the defaults hold the key, a warning is logged
            // and the value becomes the empty string, which makes the method return early below.
            if (fallback != null) {
                value = fallback;
            } else {
                Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", "String", key));
                value = "";
            }
        }
        String message = AddressUtil.decodeText("") + value;
        String tag = AppKeys.primaryKey;
        // The resolved value is logged only in debuggable builds.
        if (DebugUtils.isDebuggable(AppContext.get())) {
            Log.d(tag, message);
        }
        if (value.isEmpty()) {
            return;
        }
        // An unchanged value causes no save, no re-parse and no listener calls.
        if (value.equals(previous)) {
            f_2 unchanged = RemoteConfigManager.remoteConfig;
        } else {
            // The new value is persisted before parsing, so it is stored even when parseConfig
            // returns null. RemoteConfigManager.config is also overwritten with that null.
            PrefsUtils.saveString(AddressUtil.decodeText(""), value);
            CacheConfig parseConfig = RemoteConfigManager.parseConfig(value);
            RemoteConfigManager.config = parseConfig;
            if (parseConfig != null) {
                AnalyticsEventListener analyticsEventListener = AddressUtil.analytics;
                // Analytics are notified only when both a parsed config and a registered listener
                // exist.
                if (analyticsEventListener != null) {
                    analyticsEventListener.onUpdateConfig(parseConfig.analyticsOptions);
                    AnalyticsEventListener currentListener = AddressUtil.analytics;
                    List<String> eventNames = RemoteConfigManager.config.eventNames;
                    currentListener.onUpdateVipGroup();
                }
            }
            // Item loading starts only for a config that passes isConfigValid and lists at least
            // one item.
            if (RemoteConfigManager.isConfigValid(RemoteConfigManager.config)) {
                List<String> list = RemoteConfigManager.config.items;
                if (list != null && !list.isEmpty()) {
                    ItemLoader.load(context, new com.applovin.exoplayer2.f0_2(9));
                }
            }
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Forwards the stored event time and exception together with the listener to a_2.T.
        a_2.T((b_2.a_2) this.n, (Exception) this.t, (b_2) obj);
    }
}
