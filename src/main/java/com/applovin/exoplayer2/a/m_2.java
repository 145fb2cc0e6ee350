/*
 * Holds a selector n and two captured objects. onResult ignores n and stores the captured activity
 * under the captured config's key in AdCache, while invoke uses n to pick one of two a_2 targets,
 * casting u to a different type for each.
 */
package com.applovin.exoplayer2.a;

import app.cache.AdCache;

import adsconfig.CacheConfig;

import android.app.Activity;

import app.Request;

import com.applovin.exoplayer2.m.o_2;

import java.util.HashMap;

public final class m_2 implements com.applovin.exoplayer2.l.p_2.a_2, Request.Callback {
    // selects which captured callback this instance carries
    public final int n;
    public final Object t;
    public final Object u;

    public m_2(int i, Object obj, Object obj2) {
        this.n = i;
        this.t = obj;
        this.u = obj2;
    }

    @Override
    public final void onResult(Boolean bool) {
        // The Boolean result is never inspected, so storing happens whether the request reported
        // true, false or null.
        final Activity activity = (Activity) this.t;
        final CacheConfig config = (CacheConfig) this.u;
        final HashMap cache = AdCache.cache;
        AdCache.store(activity, config.key);
    }

    @Override
    public final void invoke(final Object o) {
        // 0 treats u as the c-package e_2 for a_2.R; any other value treats u as o_2 for a_2.v.
        switch (this.n) {
            case 0:
                a_2.R((b_2.a_2) this.t, (com.applovin.exoplayer2.c.e_2) this.u, (b_2) o);
                break;
            default:
                a_2.v((b_2.a_2) this.t, (o_2) this.u, (b_2) o);
                break;
        }
    }
}
