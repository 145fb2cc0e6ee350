package androidx.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.pellavik.screen.lite.ui.web.PdWebEntranceActivity;

/**
 * Runs one fixed action of the main screens. The kind decides the target's type.
 */
public final class OpenWebSitesRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public OpenWebSitesRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Opens the web sites screen.
        final Activity activity = (Activity) this.target;
        // kind is ignored, and the target must be an Activity, or the cast throws
        // ClassCastException.
        activity.startActivity(new Intent(activity, PdWebEntranceActivity.class));
    }
}
