// Compile-only stand-in for mediarouter internals (GlobalMediaRouter.MediaSessionRecord's volume provider
// and its two lambdas, private there) as the orphan copy app.session names them. No job runs them.
package app.router;

/** Adjusts the selected route's volume by a direction. */
public class AdjustVolumeTask implements Runnable {
    public AdjustVolumeTask(SessionVolumeProvider provider, int direction) {
    }

    @Override
    public void run() {
        // Throws, where mediarouter's lambda changes the selected route's volume.
        throw new UnsupportedOperationException("mediarouter internal");
    }
}
