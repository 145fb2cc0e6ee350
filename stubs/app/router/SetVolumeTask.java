// Compile-only stand-in for mediarouter internals (GlobalMediaRouter.MediaSessionRecord's volume provider
// and its two lambdas, private there) as the orphan copy app.session names them. No job runs them.
package app.router;

/** Sets the selected route's volume. */
public class SetVolumeTask implements Runnable {
    public SetVolumeTask(SessionVolumeProvider provider, int volume) {
    }

    @Override
    public void run() {
        // Throws, where mediarouter's lambda sets the selected route's volume.
        throw new UnsupportedOperationException("mediarouter internal");
    }
}
