// Compile-only stand-in for datatransport's SQLiteEventStore (the members below are private or
// package-private in the served library; named here under a stripped package): what the app's
// lambda holders call. No job runs it.
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;

public class SQLiteEventStore {
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    public interface Function<T, U> {
        U apply(T input);
    }

    /**
     * Throws here; the real store opens its writable database.
     */
    public SQLiteDatabase getDb() {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }

    public static Long getTransportContextId(SQLiteDatabase db, TransportContext context) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }

    public static <T> T tryWithCursor(Cursor cursor, Function<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
