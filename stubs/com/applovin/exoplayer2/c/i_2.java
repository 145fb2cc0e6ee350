// Compile-only stand-in for AppLovin's bundled ExoPlayer internals (ad SDK, not rebuilt): a type
// that the app's lambda holders in com.applovin.exoplayer2.a name. No job runs them.
package com.applovin.exoplayer2.c;

/** DecoderOutputBuffer */
public class i_2 {
    /** DecoderOutputBuffer.Owner */
    public interface a_2 {
        void releaseOutputBuffer(i_2 buffer);
    }
}
