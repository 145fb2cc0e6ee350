// Compile-only stand-in for an LG Cast internal of Connect SDK (not served; a renderer and a device,
// not rebuilt): the members that the app's merged callback classes name. No job runs them.
package com.connectsdk.service.webos.lgcast.common.utils;

import android.os.Message;

public class HandlerThreadEx {
    public interface HandlerCallback {
        void handleMessage(Message message);
    }
}
