// Stand-in for the maker's remote-config SDK (not rebuilt): the members the app's lambda holder r0_2
// names. There is no remote config here: nothing is fetched, so no config is ever parsed.
package com.qaqa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
