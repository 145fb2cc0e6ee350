// Compile-only stand-in for WorkManager's WorkGenerationalId (work-runtime 2.8+, a final data class; the
// served 2.7.1 has none) as the orphan copy in app.workmanager.migration names it: the work spec id as a.
package i2;

public final class l_2 {
    public final String a;

    public l_2(String workSpecId) {
        this.a = workSpecId;
    }
}
