// Compile-only stand-in for firebase-crashlytics internals (not in the build) as an R8-merged case of
// the app's lambda holder com.applovin.exoplayer2.a.p_2 names them. No job runs them.
package logging;

public class Logger {
    public static final Logger DEFAULT_LOGGER = new Logger();

    /**
     * Throws here, as does warn; Crashlytics' Logger logs to logcat instead.
     */
    public void debug(String message) {
        throw new UnsupportedOperationException("Crashlytics is not part of this build");
    }

    public void warn(String message, Throwable throwable) {
        throw new UnsupportedOperationException("Crashlytics is not part of this build");
    }
}
