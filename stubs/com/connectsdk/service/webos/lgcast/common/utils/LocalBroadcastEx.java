// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's lambda holders name. No job runs them.
package com.connectsdk.service.webos.lgcast.common.utils;

import android.content.Intent;

public class LocalBroadcastEx {
    public interface BroadcastListener {
        void onReceive(Intent intent);
    }
}
