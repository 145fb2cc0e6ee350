/*
 * Runs one of two deferred actions on three stored objects, chosen by kind. The fields are named
 * for the query case, but in the default case they carry a dispatcher, a listener and event data.
 * These are passed on to a static notify helper that delivers the event to that listener.
 */
package app.tasks;

import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import com.applovin.exoplayer2.events.EventData;
import com.applovin.exoplayer2.events.SourceEventListener;
import kotlin.jvm.internal.Intrinsics;

public final class QueryRunnable implements Runnable {

    public final int kind;
    public final Object target;
    /**
     * In the default case this holds the SourceEventListener, not a query.
     */
    public final Object query;
    /**
     * In the default case this holds the EventData to deliver.
     */
    public final Object interceptor;

    public QueryRunnable(Object target, Object query, Object interceptor, int kind) {
        this.kind = kind;
        this.target = target;
        this.query = query;
        this.interceptor = interceptor;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.target;
                final SupportSQLiteQuery query = (SupportSQLiteQuery) this.query;
                final QueryInterceptorProgram queryInterceptorProgram = (QueryInterceptorProgram) this.interceptor;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(queryInterceptorProgram, "$queryInterceptorProgram");
                database.getClass();
                query.getSql();
                throw null;
            // Reached by every non-zero kind.
            default:
                final SourceEventListener.Dispatcher dispatcher = (SourceEventListener.Dispatcher) this.target;
                final SourceEventListener listener = (SourceEventListener) this.query;
                final EventData eventData = (EventData) this.interceptor;
                SourceEventListener.Dispatcher.notifyListener(dispatcher, listener, eventData);
                break;
        }
    }
}
