// Compile-only stand-in for AppLovin's bundled ExoPlayer analytics internals (ad SDK, not rebuilt):
// the members that the app's lambda holders in com.applovin.exoplayer2.a name. No job runs them.
package com.applovin.exoplayer2.a;

public interface b_2 {
    /** AnalyticsListener.EventTime */
    final class a_2 {
    }
}
