// Compile-only stand-in for firebase-messaging's WakeLockHolder (package-private in the served
// library, named here under a stripped package): the member a lambda holder of the app calls.
// No job runs it.
package messaging;

import android.content.Intent;

public final class WakeLockHolder {
    private WakeLockHolder() {
    }

    /**
     * Throws here; firebase-messaging releases the wake lock that a wakeful intent holds.
     */
    public static void completeWakefulIntent(Intent intent) {
        throw new UnsupportedOperationException("firebase messaging is not started in this build");
    }
}
