// Compile-only stand-in for AppLovin's bundled ExoPlayer internals (ad SDK, not rebuilt): a type
// that the app's lambda holders in com.applovin.exoplayer2.a name. No job runs them.
package com.applovin.exoplayer2.i;

public class c_2 {
    public static void a(c_2 decoder, k_2 buffer) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }
}
