/*
 * Turns the rows of an event cursor into event objects appended to a caller-supplied list, with a
 * query-and-reassemble step for payloads stored outside the row. It also acts as a listener
 * invocation whose stored mode selects one of two static helpers. apply returns null, so callers
 * get results only through the list held in u.
 */
package com.applovin.exoplayer2.a;

import android.database.Cursor;

import com.applovin.exoplayer2.v_2;

import j6.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class r_2 implements com.applovin.exoplayer2.l.p_2.a_2, q6.p_2.a_2 {
    /**
     * Read only by invoke. Mode 0 calls a_2.l and any other value calls a_2.L.
     */
    public final int n;
    public final Object t;
    public final Object u;
    public final Object v;

    public r_2(Object first, Object second, Object third, int mode) {
        this.n = mode;
        this.t = first;
        this.u = second;
        this.v = third;
    }

    @Override // q6.p_2.a_2
    public final Object apply(Object obj) {
        q6.p_2 store = (q6.p_2) this.t;
        List list = (List) this.u;
        j6.s_2 transportContext = (j6.s_2) this.v;
        // Expected column layout: 0 event id, 1 the value given to builder.d, 2 and 3 longs, 4
        // encoding name, 5 inline payload, 6 optional int, 7 inline flag.
        Cursor cursor = (Cursor) obj;
        g6.b_2 defaultEncoding = q6.p_2.x;
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            boolean inline = cursor.getInt(7) != 0;
            h_2.a_2 builder = new h_2.a_2();
            builder.f = new HashMap();
            builder.d(cursor.getString(1));
            builder.d = cursor.getLong(2);
            builder.e = cursor.getLong(3);
            if (inline) {
                String string = cursor.getString(4);
                // A null encoding column falls back to the store's default encoding q6.p_2.x.
                g6.b_2 encoding = string == null ? q6.p_2.x : new g6.b_2(string);
                byte[] blob = cursor.getBlob(5);
                builder.c(new j6.m_2(encoding, blob));
            } else {
                String string2 = cursor.getString(4);
                g6.b_2 encoding = string2 == null ? q6.p_2.x : new g6.b_2(string2);
                // Payloads that are not inline are split across event_payloads rows. Ordering by
                // sequence_num is what puts the chunks back in their original order.
                Cursor query = store.e().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                byte[] payload = null;
                try {
                    g6.b_2 unusedEncoding = q6.p_2.x;
                    ArrayList chunks = new ArrayList();
                    int totalLength = 0;
                    while (query.moveToNext()) {
                        byte[] chunk = query.getBlob(0);
                        chunks.add(chunk);
                        totalLength += chunk.length;
                    }
                    // The joined array is sized from the summed chunk lengths before any copying.
                    // For example, chunks of 3 and 2 bytes give a 5-byte array, and the second
                    // chunk starts at offset 3. With no chunk rows the payload is an empty array.
                    byte[] joined = new byte[totalLength];
                    int offset = 0;
                    for (int i = 0; i < chunks.size(); i++) {
                        byte[] part = (byte[]) chunks.get(i);
                        System.arraycopy(part, 0, joined, offset, part.length);
                        offset += part.length;
                    }
                    query.close();
                    payload = joined;
                } catch (Throwable th) {
                    // The chunk cursor is closed on both the normal path and the failure path, and
                    // the failure is rethrown.
                    query.close();
                    throw th;
                }
                builder.c(new j6.m_2(encoding, payload));
            }
            // A null column 6 leaves builder.b at its default instead of reading 0.
            if (!cursor.isNull(6)) {
                builder.b = cursor.getInt(6);
            }
            // Every row becomes an event tied to the context held in v, whatever context the row
            // came from.
            list.add(new q6.b_2(eventId, transportContext, builder.b()));
        }
        return null;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.n) {
            case 0:
                a_2.l((b_2.a_2) this.t, (v_2) this.u, (com.applovin.exoplayer2.c.h_2) this.v, (b_2) obj);
                return;
            default:
                a_2.L((b_2.a_2) this.t, (com.applovin.exoplayer2.h.j_2) this.u, (com.applovin.exoplayer2.h.m_2) this.v, (b_2) obj);
                return;
        }
    }
}
