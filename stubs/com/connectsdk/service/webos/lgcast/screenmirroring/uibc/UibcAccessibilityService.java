// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's lambda holders name. No job runs them.
package com.connectsdk.service.webos.lgcast.screenmirroring.uibc;

import android.os.Message;

public class UibcAccessibilityService {
    public static void a(UibcAccessibilityService service, Message message) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }
}
