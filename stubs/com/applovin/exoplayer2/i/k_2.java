// Compile-only stand-in for AppLovin's bundled ExoPlayer internals (ad SDK, not rebuilt): a type
// that the app's lambda holders in com.applovin.exoplayer2.a name. No job runs them.
package com.applovin.exoplayer2.i;

public class k_2 extends com.applovin.exoplayer2.c.i_2 {
}
