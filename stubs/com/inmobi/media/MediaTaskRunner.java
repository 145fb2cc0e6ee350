// Compile-only stand-in for the InMobi SDK (ad SDK, not rebuilt): the members that lambda holders
// of the app name. No job runs them.
package com.inmobi.media;

public class MediaTaskRunner {
    public static void runPending(MediaTaskRunner runner) {
        throw new UnsupportedOperationException("InMobi is not part of this build");
    }

    public static void runWithMessage(MediaTaskRunner runner, String message) {
        throw new UnsupportedOperationException("InMobi is not part of this build");
    }
}
