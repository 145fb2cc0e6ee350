// Compile-only stand-in for Crashlytics' task utilities (firebase-crashlytics is not in the build):
// the continuation executor that the app's merged callback class reads.
package r8;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskUtils {
    public static final ExecutorService continuationExecutor = Executors.newSingleThreadExecutor();

    private TaskUtils() {
    }
}
