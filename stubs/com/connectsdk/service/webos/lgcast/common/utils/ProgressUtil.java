// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's merged callback classes name. No job runs them.
package com.connectsdk.service.webos.lgcast.common.utils;

public class ProgressUtil {
    public interface DismissListener {
        void onDismiss();
    }

    public static void b(ProgressUtil progress) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }

    public static void d(ProgressUtil progress) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }

    public static void e(ProgressUtil progress, DismissListener listener) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }
}
