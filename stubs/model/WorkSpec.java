// Compile-only stand-in for WorkManager internals (WorkSpec is final; the scheduler takes it) as the
// orphan copy in scheduling (DelayedWorkTracker, WorkScheduleTask) names them. No job runs them.
package model;

/** WorkSpec: its id. */
public class WorkSpec {
    public String id;
}
