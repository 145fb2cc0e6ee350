// Compile-only stand-in for AppLovin's bundled ExoPlayer analytics internals (ad SDK, not rebuilt):
// the members that the app's lambda holders in com.applovin.exoplayer2.a name. No job runs them.
package com.applovin.exoplayer2.a;

/** AnalyticsCollector: the static bodies that the holders call. */
public final class a_2 {
    public static void d0(b_2.a_2 t, com.applovin.exoplayer2.g.a_2 u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void x(b_2.a_2 t, Exception u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void p(b_2.a_2 t, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void s(b_2.a_2 t, com.applovin.exoplayer2.c.e_2 u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void A(b_2.a_2 t, boolean u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void R(b_2.a_2 t, com.applovin.exoplayer2.c.e_2 u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void v(b_2.a_2 t, com.applovin.exoplayer2.m.o_2 u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void h(b_2.a_2 t, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void k(b_2.a_2 t, com.applovin.exoplayer2.am u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void M(a_2 collector, com.applovin.exoplayer2.an u, b_2 l, com.applovin.exoplayer2.l.m_2 flags) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void o(b_2.a_2 t, Exception u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void c(b_2.a_2 t, String u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void I(b_2.a_2 t, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void q(b_2.a_2 t, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void T(b_2.a_2 t, Exception u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void l(b_2.a_2 t, com.applovin.exoplayer2.v_2 u, com.applovin.exoplayer2.c.h_2 v, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void L(b_2.a_2 t, com.applovin.exoplayer2.h.j_2 u, com.applovin.exoplayer2.h.m_2 v, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void f0(b_2.a_2 t, int u, com.applovin.exoplayer2.an.e_2 v, com.applovin.exoplayer2.an.e_2 w, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void F(b_2.a_2 t, com.applovin.exoplayer2.v_2 u, com.applovin.exoplayer2.c.h_2 v, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void G(b_2.a_2 t, com.applovin.exoplayer2.c.e_2 u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }

    public static void j0(b_2.a_2 t, com.applovin.exoplayer2.c.e_2 u, b_2 l) {
        throw new UnsupportedOperationException("AppLovin is not part of this build");
    }
}
