// Compile-only stand-in for AppLovin's bundled ExoPlayer analytics internals (ad SDK, not rebuilt):
// the members that the app's lambda holders in com.applovin.exoplayer2.a name. No job runs them.
package com.applovin.exoplayer2.l;

public final class p_2 {
    /** ListenerSet.Event */
    public interface a_2 {
        void invoke(Object listener);
    }

    /** ListenerSet.IterationFinishedEvent */
    public interface b_2 {
        void invoke(Object listener, com.applovin.exoplayer2.l.m_2 flags);
    }
}
