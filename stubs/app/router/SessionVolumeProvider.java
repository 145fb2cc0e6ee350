// Compile-only stand-in for mediarouter internals (GlobalMediaRouter.MediaSessionRecord's volume provider
// and its two lambdas, private there) as the orphan copy app.session names them. No job runs them.
package app.router;

import android.os.Handler;

import app.session.VolumeProviderCompat;

/** The session record's volume provider: record (MediaSessionRecord), its router (outer) and handler. */
public abstract class SessionVolumeProvider extends VolumeProviderCompat {
    public Record record;

    public SessionVolumeProvider(int volumeControl, int maxVolume, int currentVolume, String ownerName) {
        super(volumeControl, maxVolume, currentVolume, ownerName);
    }

    public static class Record {
        public Router outer;
    }

    public static class Router {
        public Handler callbackHandler;
    }
}
