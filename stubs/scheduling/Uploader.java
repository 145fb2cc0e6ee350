// Compile-only stand-in for datatransport's Uploader (its fields are private in the served library;
// named here under a stripped package): the field that a lambda holder of the app reads.
// No job runs it.
package scheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public class Uploader {
    public ClientHealthMetricsStore clientHealthMetricsStore;
}
