// Stand-in for Connect SDK's ScreenMirroringControl capability (the library is not served): the members the
// app calls. The mirroring itself is the plain stand-in in com.connectsdk.service.mirroring.
package com.connectsdk.service.capability;

import android.app.Presentation;
import android.content.Context;
import android.content.Intent;

import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.mirroring.ScreenMirroringSession;

public interface ScreenMirroringControl {
    /**
     * Ignores the context, unlike Connect SDK, which checks its running mirroring service.
     */
    static boolean isRunning(Context context) {
        return ScreenMirroringSession.isRunning();
    }

    void startScreenMirroring(Context context, Intent projectionData, ScreenMirroringStartListener listener);

    void stopScreenMirroring(Context context, ScreenMirroringStopListener listener);

    void setErrorListener(Context context, ScreenMirroringErrorListener listener);

    interface ScreenMirroringStartListener {
        void onPairing();

        void onStart(boolean result, Presentation presentation);
    }

    interface ScreenMirroringStopListener {
        void onStop(boolean result);
    }

    interface ScreenMirroringErrorListener {
        void onError(ServiceCommandError error);
    }
}
