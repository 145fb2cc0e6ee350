/*
 * Holds a selector n and two captured objects. invoke always forwards to a_2.s and ignores n,
 * while onReceive uses n to route a broadcast Intent either to the remote-camera error handling or
 * to the screen-mirroring start handling, each given the API object, its listener and the intent.
 */
package com.applovin.exoplayer2.a;

import android.content.Intent;

import com.applovin.exoplayer2.c.e_2;
import com.connectsdk.service.capability.RemoteCameraControl;
import com.connectsdk.service.capability.ScreenMirroringControl;
import com.connectsdk.service.webos.lgcast.common.utils.LocalBroadcastEx;
import com.connectsdk.service.webos.lgcast.remotecamera.api.RemoteCameraApi;
import com.connectsdk.service.webos.lgcast.screenmirroring.api.ScreenMirroringApi;

public final class j0_2 implements com.applovin.exoplayer2.l.p_2.a_2, LocalBroadcastEx.BroadcastListener {
    // selects which captured callback this instance carries
    public final int n;
    public final Object t;
    public final Object u;

    public j0_2(int i, Object obj, Object obj2) {
        this.n = i;
        this.t = obj;
        this.u = obj2;
    }

    @Override
    public final void invoke(final Object o) {
        // Because n is not checked, an instance used through invoke must have t as b_2.a_2 and u
        // as e_2.
        a_2.s((b_2.a_2) this.t, (e_2) this.u, (b_2) o);
    }

    @Override
    public final void onReceive(final Intent intent) {
        // 1 routes to RemoteCameraApi.e; any other value routes to ScreenMirroringApi.c, so t and
        // u must match the chosen branch.
        switch (this.n) {
            case 1:
                RemoteCameraApi.e((RemoteCameraApi) this.t, (RemoteCameraControl.RemoteCameraErrorListener) this.u, intent);
                break;
            default:
                ScreenMirroringApi.c((ScreenMirroringApi) this.t, (ScreenMirroringControl.ScreenMirroringStartListener) this.u, intent);
                break;
        }
    }
}
