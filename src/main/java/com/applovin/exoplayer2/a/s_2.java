/*
 * Captures an event time, an int and two an.e_2 values, and when run against a listener passes
 * them all to a_2.f0.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.an;

public final class s_2 implements com.applovin.exoplayer2.l.p_2.a_2 {
    public final b_2.a_2 n;
    public final int t;
    public final an.e_2 u;
    public final an.e_2 v;

    /**
     * The int comes last in the constructor but is stored in t and passed second to a_2.f0.
     */
    public s_2(b_2.a_2 event, an.e_2 firstOption, an.e_2 secondOption, int code) {
        this.n = event;
        this.t = code;
        this.u = firstOption;
        this.v = secondOption;
    }

    @Override
    public final void invoke(Object obj) {
        a_2.f0(this.n, this.t, this.u, this.v, (b_2) obj);
    }
}
