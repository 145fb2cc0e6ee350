// Compile-only stand-in for firebase-components' OptionalProvider (package-private in the served library,
// its fields private; named here under a stripped package) as the R8-merged case 2 of the app's lambda
// holder app.tasks.ListenerRunnable reads it. No job runs it.
package components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class OptionalProvider<T> {
    public static final Provider<Object> EMPTY_PROVIDER = () -> null;

    public Deferred.DeferredHandler<T> handler;
    public volatile Provider<T> delegate;
}
