// Stand-in for the maker's thread helper (its SDK, not rebuilt): the main-thread handler a lambda
// holder of the app posts to.
package com.qaqa.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }
}
