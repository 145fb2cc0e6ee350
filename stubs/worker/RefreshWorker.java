// Compile-only stand-in for a refresh worker of an ad SDK (not rebuilt): the members that a
// lambda holder of the app names. No job runs it.
package worker;

public class RefreshWorker {
    public static final Object LOCK = new Object();

    public void refresh(boolean force) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
