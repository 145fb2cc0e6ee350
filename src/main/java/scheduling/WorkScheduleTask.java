/*
 * Runnable that, when run, logs the work's id under DelayedWorkTracker's tag and then passes the
 * work spec to the tracker's scheduler.
 */
package scheduling;

import model.WorkSpec;

import text.Strings;

import androidx.work.Logger;

public final class WorkScheduleTask implements Runnable
{
    public final WorkSpec work;
    public final DelayedWorkTracker tracker;

    public WorkScheduleTask(DelayedWorkTracker tracker, final WorkSpec work)
    {
        this.tracker = tracker;
        this.work = work;
    }

    @Override
    public final void run()
    {
        Logger.get().debug(DelayedWorkTracker.TAG, Strings.builder("Scheduling work ").append(this.work.id).toString());
        this.tracker.scheduler.schedule(this.work);
    }
}
