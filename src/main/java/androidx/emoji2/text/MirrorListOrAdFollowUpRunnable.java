package androidx.emoji2.text;

import android.app.Activity;
import android.content.Intent;

import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity;
import com.qaqa.activity.S;

/**
 * Runs one fixed action of the main screens. The kind decides the target's type.
 */
public final class MirrorListOrAdFollowUpRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public MirrorListOrAdFollowUpRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 2 needs an Activity target and any other kind needs an S. A mismatch throws
        // ClassCastException at the cast.
        switch (this.kind) {
            case 2:
                // Opens the TV list in mirror mode.
                final Activity activity = (Activity) this.target;
                final Intent intent = new Intent(activity, PdTvScreenSelectActivity.class);
                // The extra set to true opens the TV list for mirroring rather than for casting
                // media.
                intent.putExtra("intent_key_mirror_discovery_type", true);
                activity.startActivity(intent);
                break;
            // Every other kind is the follow-up of the maker SDK's ad activity (com.qaqa.activity.S).
            default:
                S.followUp((S) this.target);
        }
    }
}
