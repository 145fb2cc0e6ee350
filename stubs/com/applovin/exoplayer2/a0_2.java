// Compile-only stand-in for a datatransport cursor lambda that R8 placed in AppLovin's package
// (not rebuilt): the cursor function a lambda holder of the app hands to SQLiteEventStore.
// No job runs it.
package com.applovin.exoplayer2;

import android.database.Cursor;

import persistence.SQLiteEventStore;

public final class a0_2 implements SQLiteEventStore.Function<Cursor, Object> {
    public final int n;

    public a0_2(int n) {
        this.n = n;
    }

    @Override
    public Object apply(Cursor cursor) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }
}
