/*
 * Carries a selector n and two captured objects t and u, which each callback casts to the types it
 * needs. As a permission callback it runs the captured Runnable when everything was granted and
 * otherwise shows a long toast on the captured activity; n chooses which activity and message.
 * invoke uses n to choose between two a_2 targets, while onTime ignores n and hands t and u to
 * ProgressUtil.e.
 */
package com.applovin.exoplayer2.a;

import com.pellavik.screen.lite.ui.MainActivity;
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity;
import com.pellavik.screen.lite.R;
import com.permissionx.guolindev.callback.RequestCallback;
import com.connectsdk.service.webos.lgcast.common.utils.ProgressUtil;
import com.connectsdk.service.webos.lgcast.common.utils.TimerUtil;

import java.util.List;

import app.util.ViewExtensions;

public final class g_2 implements com.applovin.exoplayer2.l.p_2.a_2, RequestCallback, TimerUtil.TimerListener {
    // selects which captured callback this instance carries
    public final int n;
    public final Object t;
    public final Object u;

    public g_2(int i, Object obj, Object obj2) {
        this.n = i;
        this.t = obj;
        this.u = obj2;
    }

    @Override
    public final void onResult(boolean allGranted, List grantedList, List deniedList) {
        // Only 2 selects the MainActivity branch; any other value takes the screen-select branch,
        // so t and u must have been built with the matching types or the casts fail.
        switch (this.n) {
            case 2:
                Runnable runnable = (Runnable) this.t;
                MainActivity mainActivity = (MainActivity) this.u;
                // grantedList and deniedList are not consulted, so a partial grant is handled
                // exactly like a full denial.
                if (allGranted) {
                    runnable.run();
                    return;
                } else {
                    ViewExtensions.showToastLong(mainActivity, mainActivity.getString(R.string.app_name) + " need the storage permission to show the media files.");
                    return;
                }
            default:
                Runnable runnable2 = (Runnable) this.t;
                PdTvScreenSelectActivity pdTvScreenSelectActivity = (PdTvScreenSelectActivity) this.u;
                if (allGranted) {
                    runnable2.run();
                    return;
                } else {
                    ViewExtensions.showToastLong(pdTvScreenSelectActivity, pdTvScreenSelectActivity.getString(R.string.app_name) + " need the record audio permission to mirror screen");
                    return;
                }
        }
    }

    @Override
    public final void invoke(Object obj) {
        // 0 treats u as the g-package a_2; every other value treats u as an Exception, passed to
        // a_2.x.
        switch (this.n) {
            case 0:
                a_2.d0((b_2.a_2) this.t, (com.applovin.exoplayer2.g.a_2) this.u, (b_2) obj);
                return;
            default:
                a_2.x((b_2.a_2) this.t, (Exception) this.u, (b_2) obj);
                return;
        }
    }

    @Override
    public final void onTime() {
        // n is not checked here; t must be the ProgressUtil and u its DismissListener.
        ProgressUtil.e((ProgressUtil) this.t, (ProgressUtil.DismissListener) this.u);
    }
}
