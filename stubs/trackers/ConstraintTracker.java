// Compile-only stand-in for WorkManager's ConstraintTracker (its current state is package-private in the
// served library; named here under a stripped package) as the R8-merged case 1 of the app's lambda
// holder app.tasks.ListenerRunnable reads it. No job runs it.
package trackers;

public class ConstraintTracker<T> {
    public T currentState;
}
