/*
 * Runnable that either finishes the given MainActivity or starts PdMediaSelectActivity from it.
 * The action code, fixed at construction, decides which one runs.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;

import com.pellavik.screen.lite.ui.MainActivity;
import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity;

public final class ActivityLaunchTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public ActivityLaunchTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Action 0 finishes the activity; any other action opens the media selection screen.
        switch (action) {
            case 0:
                MainActivity.callSuperFinish(activity);
                break;

            default:
                // The activity itself serves as the Context for both building the intent and
                // starting it.
                Context ctx = activity;
                Intent intent = new Intent(ctx, PdMediaSelectActivity.class);
                // The value 3 is passed unchanged under the current_media_type extra.
                intent.putExtra("current_media_type", 3);
                ctx.startActivity(intent);
                break;
        }
    }
}
