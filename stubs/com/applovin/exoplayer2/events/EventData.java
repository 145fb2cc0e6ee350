// Compile-only stand-in for AppLovin's bundled ExoPlayer internals (ad SDK, not rebuilt): the
// members that the app's lambda holders name. No job runs them.
package com.applovin.exoplayer2.events;

public final class EventData {
}
