// Stand-in for screen mirroring to a TV (a renderer and a device, not rebuilt): it takes the
// MediaProjection from the screen-capture result, makes a VirtualDisplay that mirrors the screen, and reports
// start, stop and errors to the given listeners. Encoding and sending the frames to a TV are not done.
package com.connectsdk.service.mirroring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.connectsdk.service.capability.ScreenMirroringControl;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * Keeps one mirror per process in static fields, so every instance shares it. A start releases any
 * earlier display before storing the new projection. The projection's stop callback clears the
 * state and reports an error only while that projection is still current. An explicit stop tells
 * whether a display existed. onPairing is never called, and onStart always gets a null
 * presentation.
 */
public class ScreenMirroringSession implements ScreenMirroringControl {
    private static MediaProjection projection;
    private static VirtualDisplay display;
    private static ScreenMirroringErrorListener errorListener;

    public static synchronized boolean isRunning() {
        return display != null;
    }

    @Override
    public void startScreenMirroring(Context context, Intent projectionData, ScreenMirroringStartListener listener) {
        MediaProjectionManager manager =
                (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection started = manager == null ? null : manager.getMediaProjection(Activity.RESULT_OK, projectionData);
        if (started == null) {
            listener.onStart(false, null);
            return;
        }
        synchronized (ScreenMirroringSession.class) {
            release();
            projection = started;
            started.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    ScreenMirroringErrorListener onError = errorListener;
                    boolean wasRunning;
                    synchronized (ScreenMirroringSession.class) {
                        wasRunning = projection == started;
                        if (wasRunning) release();
                    }
                    if (wasRunning && onError != null) onError.onError(new ServiceCommandError("screen capture stopped"));
                }
            }, new Handler(Looper.getMainLooper()));
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            display = started.createVirtualDisplay("ScreenMirroring", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, null, null, null);
        }
        listener.onStart(isRunning(), null);
    }

    @Override
    public void stopScreenMirroring(Context context, ScreenMirroringStopListener listener) {
        boolean wasRunning;
        synchronized (ScreenMirroringSession.class) {
            wasRunning = isRunning();
            MediaProjection stopping = projection;
            release();
            if (stopping != null) stopping.stop();
        }
        if (listener != null) listener.onStop(wasRunning);
    }

    @Override
    public void setErrorListener(Context context, ScreenMirroringErrorListener listener) {
        errorListener = listener;
    }

    private static void release() {
        if (display != null) display.release();
        display = null;
        projection = null;
    }
}
