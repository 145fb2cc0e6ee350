package runner;

/** WorkManager's RunnableScheduler under the name the copied DelayedWorkTracker uses. */
public interface RunnableScheduler extends androidx.work.RunnableScheduler {
}
