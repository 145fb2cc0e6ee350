// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's merged callback classes name. No job runs them.
package com.connectsdk.service.webos.lgcast.screenmirroring.service;

public abstract class MirroringService extends android.app.Service {
    public static void d(MirroringService service) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }

    public static void b(MirroringService service, boolean enabled) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }
}
