// Compile-only stand-in for datatransport's WorkInitializer (its fields are private in the served
// library; named here under a stripped package): what the app's lambda holder f0_2 reads. No job runs it.
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class WorkInitializer {
    public EventStore store;
    public WorkScheduler scheduler;
}
