package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Intent;

import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity;

/**
 * Runs one fixed action of the main screens. The kind decides the target's type.
 */
public final class OpenPhotoListRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public OpenPhotoListRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Opens the media list for type 1 (photo).
        final Activity activity = (Activity) this.target;
        final Intent intent = new Intent(activity, PdMediaSelectActivity.class);
        // The media type goes along as an extra: 1 here, 3 in the video runnable.
        intent.putExtra("current_media_type", 1);
        activity.startActivity(intent);
    }
}
