// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's merged callback classes name. No job runs them.
package com.connectsdk.service.webos.lgcast.remotecamera.service;

public class CameraService {
    public static void a(CameraService service, String error) {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }
}
