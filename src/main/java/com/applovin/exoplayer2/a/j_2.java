/*
 * Pairs a captured object t with a boolean n. As an AdCache result callback, t is a String that,
 * on a true result, is placed in an Intent that starts activity S from the application context
 * together with the boolean; as the other listener, t and the boolean are forwarded to a_2.A.
 */
package com.applovin.exoplayer2.a;

import app.cache.AdCache;

import android.content.Context;
import android.content.Intent;

import app.core.AppContext;
import app.util.AddressUtil;

import com.qaqa.activity.S;


public final class j_2 implements com.applovin.exoplayer2.l.p_2.a_2, AdCache.ResultCallback {
    public final Object t;
    public final boolean n;

    public j_2(Object obj, boolean z) {
        this.t = obj;
        this.n = z;
    }

    public final void onResult(boolean z) {
        String str = (String) this.t;
        boolean flag = this.n;
        // A false result does nothing at all.
        if (z) {
            Context appContext = AppContext.get();
            // Any failure while building or starting the intent is caught and only printed, so
            // this callback never throws.
            try {
                Intent intent = new Intent(appContext, S.class);
                intent.putExtra(AddressUtil.decodeText(""), str);
                // new task, clear task, clear top, single top
                intent.setFlags(872448000);
                intent.putExtra(AddressUtil.decodeText(""), flag);
                // Starting an activity from an application Context needs FLAG_ACTIVITY_NEW_TASK,
                // which the flags set above include.
                appContext.startActivity(intent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public final void invoke(final Object o) {
        a_2.A((b_2.a_2) this.t, this.n, (b_2) o);
    }
}
