// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's lambda holders name. No job runs them.
package com.connectsdk.service.webos.lgcast.screenmirroring.api;

import android.content.Context;
import android.content.Intent;

import com.connectsdk.service.capability.ScreenMirroringControl;

public class ScreenMirroringApi {
    public static void a(ScreenMirroringControl.ScreenMirroringStartListener listener, Intent intent) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }

    public static void c(ScreenMirroringApi api, ScreenMirroringControl.ScreenMirroringStartListener listener, Intent intent) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }

    public static void d(ScreenMirroringApi api, ScreenMirroringControl.ScreenMirroringStopListener listener, Context context, Intent intent) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }
}
