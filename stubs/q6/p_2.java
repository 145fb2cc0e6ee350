// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package q6;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** SQLiteEventStore */
public class p_2 {
    public static g6.b_2 x = new g6.b_2("proto");
    public c_2 v;

    /** EventStoreConfig */
    public static class c_2 {
        public int c() {
        throw new UnsupportedOperationException("datatransport is not started in this build");
        }
    }

    /** Function */
    public interface a_2 {
        Object apply(Object input);
    }

    /** Metadata */
    public static final class b_2 {
        public String a;
        public String b;
    }

    public SQLiteDatabase e() {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }

    public List<i_2> h(SQLiteDatabase db, j6.s_2 context, int limit) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }

    public static Object j(Cursor cursor, a_2 function) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }
}
