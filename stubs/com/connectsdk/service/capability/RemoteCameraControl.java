// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's lambda holders name. No job runs them.
package com.connectsdk.service.capability;

public interface RemoteCameraControl {
    interface RemoteCameraErrorListener {
        void onError(String error);
    }

    interface RemoteCameraPropertyChangeListener {
        void onChange();
    }

    interface RemoteCameraPlayingListener {
        void onPlaying();
    }
}
