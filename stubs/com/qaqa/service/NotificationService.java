// Stand-in for the maker's notification service (its SDK, not rebuilt): there are no notifications to
// start here; the call is logged.
package com.qaqa.service;

import android.app.Activity;
import android.util.Log;

public final class NotificationService {
    private NotificationService() {
    }

    public static void startIfEnabled(Activity activity) {
        Log.d("NotificationService", "notifications are not part of this build");
    }
}
