/*
 * Runs a deferred action chosen by kind, with a target and an extra argument. Case 1 sends a
 * tracker's current state to each listener in a list. Case 2 installs a provider into an
 * OptionalProvider exactly once and then passes the provider to the pending handler. The default
 * case passes a message string to a task runner's static helper.
 */
package app.tasks;

import androidx.room.QueryInterceptorDatabase;
import androidx.work.impl.constraints.ConstraintListener;
import trackers.ConstraintTracker;
import components.OptionalProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.inmobi.media.MediaTaskRunner;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class ListenerRunnable implements Runnable {

    public final int kind;
    public final Object target;
    /**
     * Its type depends on the kind: a String for 0 and the default, the tracker for 1, and a
     * Provider for 2.
     */
    public final Object arg;
    
    public ListenerRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.target;
                final String query = (String) this.arg;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                database.getClass();
                throw null;
            case 1:
                // In this case target holds the listener list and arg holds the tracker, the
                // reverse of how the other cases use target.
                final List listenersList = (List) this.target;
                final ConstraintTracker tracker = (ConstraintTracker) this.arg;
                Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                final Iterator iterator = listenersList.iterator();
                // Listeners are called in list order, each with tracker.currentState read at that
                // moment. An empty list does nothing, and if a listener throws, the ones after it
                // are not called.
                while (iterator.hasNext()) {
                    ((ConstraintListener) iterator.next()).onConstraintChanged(tracker.currentState);
                }
                break;
            case 2:
                final OptionalProvider optionalProvider = (OptionalProvider) this.target;
                final Provider provider = (Provider) this.arg;
                // Once the delegate is no longer the empty placeholder, a second call throws
                // IllegalStateException instead of replacing the provider.
                if (optionalProvider.delegate != OptionalProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler handler;
                // Holding the provider's lock publishes the new delegate and clears the handler
                // together for any code that also synchronizes on it. Taking the handler out and
                // nulling it leaves the stored handler empty after this call.
                synchronized (optionalProvider) {
                    handler = optionalProvider.handler;
                    optionalProvider.handler = null;
                    optionalProvider.delegate = provider;
                }
                // The handler is called outside the lock, after the delegate is already set.
                handler.handle(provider);
                break;
            default:
                // Reached by every kind other than 0 to 2.
                final MediaTaskRunner runner = (MediaTaskRunner) this.target;
                final String message = (String) this.arg;
                MediaTaskRunner.runWithMessage(runner, message);
        }
    }
}
