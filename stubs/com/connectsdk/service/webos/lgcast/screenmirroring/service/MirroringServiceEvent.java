// Compile-only stand-in for an LG Cast internal of Connect SDK (not served): what the app's lambda
// holder f0_2 names. No job runs it.
package com.connectsdk.service.webos.lgcast.screenmirroring.service;

public class MirroringServiceEvent {
    public interface AccessibilitySettingListener {
        void onAccessibilitySettingChanged(boolean enabled);
    }
}
