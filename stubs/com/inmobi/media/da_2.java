// Compile-only stand-in for the InMobi SDK (ad SDK, not rebuilt): the types that the app's merged
// callback class names. No job runs them.
package com.inmobi.media;

public class da_2 {
    public static void a(da_2 task) {
        throw new UnsupportedOperationException("InMobi is not part of this build");
    }
}
