// Compile-only stand-in for AppLovin's bundled ExoPlayer internals (ad SDK, not rebuilt): the
// members that the app's lambda holders name. No job runs them.
package com.applovin.exoplayer2.display.view;

public class DisplayView {
    public static void runPosted(DisplayView view) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }
}
