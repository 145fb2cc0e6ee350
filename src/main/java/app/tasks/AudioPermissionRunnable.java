package app.tasks;

import android.app.Activity;
import android.content.Intent;

import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity;

/**
 * Runs one fixed action of the main screens. The kind decides the target's type.
 */
public final class AudioPermissionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public AudioPermissionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kind is not read. Every run casts target to Activity, so any other target throws
     * ClassCastException, and opens the media list for type 2.
     */
    @Override
    public final void run() {
        // Opens the media list for type 2 (audio).
        final Activity activity = (Activity) this.target;
        final Intent intent = new Intent(activity, PdMediaSelectActivity.class);
        intent.putExtra("current_media_type", 2);
        activity.startActivity(intent);
    }
}
