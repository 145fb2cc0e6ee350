// Compile-only stand-in for firebase-messaging internals (package-private in the served library;
// named here under a stripped package): what the app's lambda holder f0_2 names. No job runs it.
package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public class WithinAppServiceConnection {
    public static class BindRequest {
        public final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
    }
}
