/*
 * Runs a deferred action on a stored target, chosen by an integer kind. Case 1 moves the welcome
 * screen on once it has been marked as navigated. It opens either the main screen or the how-to
 * screen, depending on the loaded configuration, and finishes itself either way. Case 3 tears down
 * the recorder's MediaRecorder in a fixed order. Case 2 hands a connection manager to its static
 * queued-task helper, and the default case signals that initialization is complete to a listener.
 */
package app.tasks;

import android.content.Intent;
import android.media.MediaRecorder;

import app.cast.state.ConfigFilters;
import app.util.StateStrings;
import app.util.DebugFlags;
import capture.ScreenRecorder;
import com.pellavik.screen.lite.model.cfg.MainCfgEntity;
import com.pellavik.screen.lite.ui.MainActivity;
import com.pellavik.screen.lite.ui.PdWelcomeActivity;
import com.pellavik.screen.lite.ui.howto.PdCastHowToActivity;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;
import com.unity3d.ads.IUnityAdsInitializationListener;
import kotlin.jvm.internal.Intrinsics;

public final class IntentRunnable implements Runnable {

    /**
     * Kinds 0 to 3 have their own cases, and every other value reaches the default listener
     * callback.
     */
    public final int kind;
    public final Object target;
    
    public IntentRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                StateStrings.requireNull(this.target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                final PdWelcomeActivity activity = (PdWelcomeActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // While navigated is false the runnable does nothing, so it can be posted early
                // without moving the user on.
                if (activity.navigated) {
                    final MainCfgEntity config = ConfigFilters.config;
                    // A missing config counts as true. With config null the main screen opens, and
                    // with a config whose isWlcInnerAutoEnterMain returns false the how-to screen
                    // opens.
                    final boolean autoEnterMain = config != null ? config.isWlcInnerAutoEnterMain() : true;
                    if (autoEnterMain) {
                        final Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        // Finishing after startActivity removes the welcome screen from the back
                        // stack, so pressing back on the next screen does not return to it.
                        activity.finish();
                    }
                    else {
                        final Intent intent1 = new Intent(activity, PdCastHowToActivity.class);
                        // Marks this launch with the boolean extra from_wlc_key set to true.
                        intent1.putExtra("from_wlc_key", true);
                        activity.startActivity(intent1);
                        activity.finish();
                    }
                }
                break;
            case 2:
                final ConnectionManager manager = (ConnectionManager) this.target;
                ConnectionManager.runQueuedTask(manager);
                break;
            case 3:
                final ScreenRecorder recorder = (ScreenRecorder) this.target;
                // The order is stop, then reset, then release. The field is read again before each
                // step and cleared at the end. If stop throws, for example because nothing was
                // recorded yet, it is logged, and reset, release and the clear still run.
                try {
                    DebugFlags.logError(recorder.tag + "try to stop media recorder...");
                    final MediaRecorder mediaRecorder = recorder.mediaRecorder;
                    if (mediaRecorder != null) {
                        try {
                            mediaRecorder.stop();
                        } catch (RuntimeException ex) {
                            DebugFlags.logException(ex);
                        }
                    }
                    DebugFlags.logError(recorder.tag + "stop done...");
                    final MediaRecorder mediaRecorder2 = recorder.mediaRecorder;
                    if (mediaRecorder2 != null) {
                        mediaRecorder2.reset();
                    }
                    DebugFlags.logError(recorder.tag + "reset done...");
                    final MediaRecorder mediaRecorder3 = recorder.mediaRecorder;
                    if (mediaRecorder3 != null) {
                        mediaRecorder3.release();
                    }
                    DebugFlags.logError(recorder.tag + "release done...");
                    recorder.mediaRecorder = null;
                    DebugFlags.logError(recorder.tag + "all things done...");
                }
                catch (Exception ex) {
                    DebugFlags.logException(ex);
                }
                break;
            default:
                final IUnityAdsInitializationListener listener = (IUnityAdsInitializationListener) this.target;
                // Reached by every kind other than 0 to 3.
                listener.onInitializationComplete();
                break;
        }
    }
}
