/*
 * Handles a storage permission request's result: runs the stored Runnable when all requested
 * permissions were granted, otherwise shows a long toast built from the app name.
 */
package com.applovin.exoplayer2.a;

import com.pellavik.screen.lite.R;
import com.pellavik.screen.lite.ui.MainActivity;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import app.util.ViewExtensions;

/**
 * The storage permission result of the main screen (Android 13 and up): runs the action when granted.
 */
public final class StoragePermissionCallback implements RequestCallback {
    /**
     * Both fields are typed Object; onResult casts them to Runnable and MainActivity, so any other
     * type fails there with a ClassCastException.
     */
    public final Object action;
    public final Object activity;

    public StoragePermissionCallback(Object action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean allGranted, List grantedList, List deniedList) {
        Runnable runnable = (Runnable) this.action;
        MainActivity mainActivity = (MainActivity) this.activity;
        // A partial grant counts as a denial and only shows the toast.
        if (allGranted) {
            runnable.run();
        } else {
            ViewExtensions.showToastLong(mainActivity, mainActivity.getString(R.string.app_name) + " need the storage permission to show the media files.");
        }
    }
}
