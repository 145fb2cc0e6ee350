// Compile-only stand-in for WorkManager internals (WorkSpec is final; the scheduler takes it) as the
// orphan copy in scheduling (DelayedWorkTracker, WorkScheduleTask) names them. No job runs them.
package scheduling;

import model.WorkSpec;

/** Scheduler: schedules work specs. */
public interface WorkScheduler {
    void schedule(WorkSpec... workSpecs);
}
