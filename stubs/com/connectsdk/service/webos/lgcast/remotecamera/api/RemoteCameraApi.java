// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's lambda holders name. No job runs them.
package com.connectsdk.service.webos.lgcast.remotecamera.api;

import android.content.Intent;

import com.connectsdk.service.capability.RemoteCameraControl;

public class RemoteCameraApi {
    public static void e(RemoteCameraApi api, RemoteCameraControl.RemoteCameraErrorListener listener, Intent intent) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }

    public static void c(RemoteCameraControl.RemoteCameraPropertyChangeListener listener, Intent intent) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }

    public static void d(RemoteCameraControl.RemoteCameraPlayingListener listener, Intent intent) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }
}
