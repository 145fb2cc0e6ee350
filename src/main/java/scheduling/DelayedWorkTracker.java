/*
 * Holds a work scheduler, a runnable scheduler and a map for pending work. WorkScheduleTask reads
 * its scheduler and its TAG, which is built once with the work library's log prefix.
 */
package scheduling;

import androidx.work.RunnableScheduler;

import androidx.annotation.NonNull;

import java.util.HashMap;

import androidx.work.Logger;

public final class DelayedWorkTracker
{
    public final WorkScheduler scheduler;
    public final HashMap pendingWork;
    public final RunnableScheduler alarmManager;
    public static final String TAG;

    public DelayedWorkTracker(@NonNull final WorkScheduler scheduler, @NonNull final RunnableScheduler alarmManager)
    {
        this.scheduler = scheduler;
        this.alarmManager = alarmManager;
        this.pendingWork = new HashMap();
    }

    static
    {
        TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    }
}
