package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.pellavik.screen.lite.ui.howto.PdCastHowToActivity;

/**
 * Runs one fixed action of the main screens. The kind decides the target's type.
 */
public final class OpenHowToRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * kind is stored but run ignores it.
     */
    public OpenHowToRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Opens the how-to screen from the main screen (no from_wlc_key).
        final Activity activity = (Activity) this.target;
        // The target must be an Activity, or the cast throws ClassCastException.
        activity.startActivity(new Intent(activity, PdCastHowToActivity.class));
    }
}
