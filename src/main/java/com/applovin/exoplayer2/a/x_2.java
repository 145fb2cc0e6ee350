/*
 * Captures an event time and an e_2 value, and when invoked against a listener calls one of two
 * static helpers depending on the stored mode.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.e_2;

public final class x_2 implements com.applovin.exoplayer2.l.p_2.a_2 {
    public final int n;
    public final b_2.a_2 t;
    public final e_2 u;

    public x_2(b_2.a_2 event, int mode, e_2 option) {
        this.n = mode;
        this.t = event;
        this.u = option;
    }

    @Override
    public final void invoke(Object obj) {
        // Mode 0 calls a_2.G. Any other value, not only 1, calls a_2.j0 with the same arguments.
        switch (this.n) {
            case 0:
                a_2.G(this.t, this.u, (b_2) obj);
                return;
            default:
                a_2.j0(this.t, this.u, (b_2) obj);
                return;
        }
    }
}
