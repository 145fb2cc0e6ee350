// Compile-only stand-in for AppLovin's bundled ExoPlayer analytics internals (ad SDK, not rebuilt):
// the members that the app's lambda holders in com.applovin.exoplayer2.a name. No job runs them.
package com.applovin.exoplayer2.a;

public final class a_2 {
    public static void d0(b_2.a_2 eventTime, com.applovin.exoplayer2.g.a_2 metadata, b_2 listener) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void x(b_2.a_2 eventTime, Exception error, b_2 listener) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }
}
