package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Intent;

import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity;

import startup.StartupTask;

/**
 * Runs one fixed action of the main screens. The kind decides the target's type.
 */
public final class VideoListOrStartupRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public VideoListOrStartupRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 5 needs a StartupTask target and every other kind needs an Activity. A mismatched
        // target throws ClassCastException at the cast.
        switch (this.kind) {
            case 5:
                // The ad-config load started by PdApplication.
                ((StartupTask) this.target).run();
                break;
            default:
                // Opens the media list for type 3 (video).
                final Activity activity = (Activity) this.target;
                final Intent intent = new Intent(activity, PdMediaSelectActivity.class);
                // 3 opens the video list, as 1 opens the photo list in OpenPhotoListRunnable.
                intent.putExtra("current_media_type", 3);
                activity.startActivity(intent);
        }
    }
}
