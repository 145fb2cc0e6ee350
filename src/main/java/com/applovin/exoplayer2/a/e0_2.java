package com.applovin.exoplayer2.a;

import com.pellavik.screen.lite.R;
import com.pellavik.screen.lite.ui.MainActivity;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import app.util3.ViewExtensions;

/**
 * The storage permission result of the main screen (Android 13 and up): runs the action when granted.
 */
public final class e0_2 implements RequestCallback {
    public final Object n;
    public final Object t;

    public e0_2(Object obj, Object obj2) {
        this.n = obj;
        this.t = obj2;
    }

    @Override
    public final void onResult(boolean z, List list, List list2) {
        Runnable runnable = (Runnable) this.n;
        MainActivity mainActivity = (MainActivity) this.t;
        if (z) {
            runnable.run();
        } else {
            ViewExtensions.showToastLong(mainActivity, mainActivity.getString(R.string.app_name) + " need the storage permission to show the media files.");
        }
    }
}
