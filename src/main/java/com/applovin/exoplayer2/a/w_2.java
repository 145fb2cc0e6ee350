/*
 * Holds three objects that serve either of two callbacks. As a listener invocation, they are
 * treated as an event time, a v_2 and an h_2 and passed to a_2.F. As a broadcast listener, they
 * are treated as a mirroring API, its stop listener and a Context, and each received Intent is
 * passed with them to ScreenMirroringApi.d.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;
import android.content.Intent;

import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.v_2;
import com.connectsdk.service.capability.ScreenMirroringControl;
import com.connectsdk.service.webos.lgcast.common.utils.LocalBroadcastEx;
import com.connectsdk.service.webos.lgcast.screenmirroring.api.ScreenMirroringApi;

public final class w_2 implements com.applovin.exoplayer2.l.p_2.a_2, LocalBroadcastEx.BroadcastListener {
    public final Object n;
    public final Object t;
    public final Object u;

    public w_2(Object first, Object second, Object third) {
        this.n = first;
        this.t = second;
        this.u = third;
    }

    @Override
    public final void invoke(Object obj) {
        // The argument must be a b_2 listener. The three stored objects must match the cast types,
        // or the call fails with ClassCastException.
        a_2.F((b_2.a_2) this.n, (v_2) this.t, (h_2) this.u, (b_2) obj);
    }

    @Override // com.connectsdk.service.webos.lgcast.common.utils.LocalBroadcastEx.BroadcastListener
    public final void onReceive(Intent intent) {
        // Each broadcast Intent is forwarded unchanged, so any filtering of intents happens in
        // ScreenMirroringApi.d.
        ScreenMirroringApi.d((ScreenMirroringApi) this.n, (ScreenMirroringControl.ScreenMirroringStopListener) this.t, (Context) this.u, intent);
    }
}
