/*
 * Holds a selector n and two captured objects. apply checks whether a SQLite event store has any
 * event row for a transport context: it looks up the context's id and, when one exists, runs a
 * one-row existence query whose cursor is turned into a Boolean by the function handed to
 * tryWithCursor. invoke uses n to choose between two a_2 targets, casting u differently for each.
 */
package com.applovin.exoplayer2.a;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;

import persistence.SQLiteEventStore;

import com.google.android.datatransport.runtime.TransportContext;

public final class o0_2 implements com.applovin.exoplayer2.l.p_2.a_2, SQLiteEventStore.Function {
    // selects which captured callback this instance carries
    public final int n;
    public final Object t;
    public final Object u;

    public o0_2(int i, Object obj, Object obj2) {
        this.n = i;
        this.t = obj;
        this.u = obj2;
    }

    @Override
    public final Object apply(final Object o) {
        final SQLiteEventStore store = (SQLiteEventStore) this.t;
        final TransportContext context = (TransportContext) this.u;
        // The id lookup uses the database passed to apply, while the existence query below runs on
        // store.getDb().
        final SQLiteDatabase database = (SQLiteDatabase) o;
        final Encoding encoding = SQLiteEventStore.DEFAULT_ENCODING;
        // A null id means the context was never stored, which short-circuits to FALSE before any
        // query runs.
        final Long contextId = SQLiteEventStore.getTransportContextId(database, context);
        // a context without a stored id has no events
        return contextId == null ? Boolean.FALSE
                : (Boolean) SQLiteEventStore.tryWithCursor(store.getDb()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}),
                new com.applovin.exoplayer2.a0_2(4));
    }

    @Override
    public final void invoke(Object value) {
        // 0 treats u as an Exception for a_2.o; every other value treats u as a String for a_2.c.
        switch (this.n) {
            case 0:
                a_2.o((b_2.a_2) this.t, (Exception) this.u, (b_2) value);
                break;
            default:
                b_2.a_2 time = (b_2.a_2) this.t;
                String str = (String) this.u;
                b_2 listener = (b_2) value;
                a_2.c(time, str, listener);
                break;
        }
    }
}
