// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's merged callback classes name. No job runs them.
package com.connectsdk.service.webos.lgcast.remotecamera.capture;

public class CameraCapture {
    public interface ErrorCallback {
        void onError(String error);
    }
}
