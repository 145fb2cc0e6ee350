// Compile-only stand-in for the InMobi SDK (ad SDK, not rebuilt): the member that a lambda holder
// of the app names. No job runs it.
package com.inmobi.media;

public class MediaJob {
    public static void runJob(MediaJob job) {
        throw new UnsupportedOperationException("InMobi is not part of this build");
    }
}
