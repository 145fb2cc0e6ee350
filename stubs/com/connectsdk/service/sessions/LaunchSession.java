// Stand-in for Connect SDK's LaunchSession (the library is not served): what a launch on a TV left running.
package com.connectsdk.service.sessions;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface LaunchSession {
    void close(ResponseListener<Object> listener);
}
