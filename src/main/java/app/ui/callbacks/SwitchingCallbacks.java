/*
 * Adapts five callback interfaces onto one stored target, casting it per method, so an instance
 * serves only the callbacks that match its target's type; kind matters only to onExplainReason.
 * onActivityResult takes a PermissionFragment target. If that fragment is ready, it gives a copy
 * of the builder's permission list back to the fragment's task to request again. The handler,
 * camera-error and timer callbacks pass the target to static methods of its own class.
 */
package app.ui.callbacks;

import android.content.Context;
import android.os.Message;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;


import com.pellavik.screen.lite.ui.MainActivity;
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity;
import com.pellavik.screen.lite.R;
import com.connectsdk.service.webos.lgcast.common.utils.HandlerThreadEx;
import com.connectsdk.service.webos.lgcast.common.utils.ProgressUtil;
import com.connectsdk.service.webos.lgcast.common.utils.TimerUtil;
import com.connectsdk.service.webos.lgcast.remotecamera.capture.CameraCapture;
import com.connectsdk.service.webos.lgcast.remotecamera.service.CameraService;
import com.connectsdk.service.webos.lgcast.screenmirroring.uibc.UibcAppEventDispatcher;

import fb.PermissionBuilder;
import fb.PermissionFragment;
import fb.PermissionTask;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Several callback kinds in one class; {@code kind} selects the permission explanation.
 */
public final class SwitchingCallbacks implements ExplainReasonCallback,
       TimerUtil.TimerListener,
        CameraCapture.ErrorCallback,
        HandlerThreadEx.HandlerCallback,
        ActivityResultCallback {
    public final Object target;
    /**
     * Kind 0 selects the MainActivity storage explanation, and every other value selects the
     * screen-mirroring audio explanation.
     */
    public final int kind;

    public SwitchingCallbacks(Object target, int kind) {
        super();

        this.kind = kind;
        this.target = target;
    }

    /**
     * Callback for activity result
     */
    @Override
    public final void onActivityResult(Object obj) {
        // The target must be a PermissionFragment for this callback.
        PermissionFragment this$0 = (PermissionFragment) target;
        ActivityResult it = (ActivityResult) obj;

        int i2 = PermissionFragment.requestState;

            // If the fragment is not ready, the result is dropped and nothing is requested.
            if (this$0.isReady()) {
                PermissionTask task = this$0.task;
                if (task != null) {
                    PermissionBuilder pb = this$0.pb;
                    if (pb != null) {
                        // A new ArrayList copies pb.permissions, so the task works on its own list
                        // rather than the builder's collection.
                        task.request(new ArrayList(pb.permissions));
                        return;
                    }
                    // Reached only when pb was never set; Intrinsics throws
                    // UninitializedPropertyAccessException naming the property.
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                // Same check for an unset task.
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
    }

    @Override
    public final void onExplainReason(ExplainScope scope, List granted) {
        switch (kind) {
            case 0: {
                // Kind 0 needs a MainActivity target and asks for storage access to show media
                // files.
                Context this$0 = (MainActivity) target;
                scope.showRequestReasonDialog(
                        granted,
                        this$0.getString(R.string.app_name) + " need the storage permission to show the media files",
                        this$0.getString(android.R.string.ok),
                        this$0.getString(android.R.string.cancel)
                );
            }   break;
            default: {
                // Any non-zero kind needs a PdTvScreenSelectActivity target and asks for audio
                // recording to mirror the screen. A mismatched target throws ClassCastException.
                Context this$0 = (PdTvScreenSelectActivity) target;
                    scope.showRequestReasonDialog(
                            granted,
                            this$0.getString(R.string.app_name) + " need the record audio permission to mirror screen",
                            this$0.getString(android.R.string.ok),
                            this$0.getString(android.R.string.cancel)
                    );
            }   break;
        }
    }


    /**
     * Each handler message is passed with the UibcAppEventDispatcher target to that class's static
     * method a.
     */
    @Override
    public final void handleMessage(android.os.Message message) {
        UibcAppEventDispatcher.a((UibcAppEventDispatcher) target, message);
    }

    /**
     * The camera capture error string is forwarded with the CameraService target.
     */
    @Override
    public final void onError(String arg) {
        /*
         * Camera capture error callback
         */
        CameraService.a((CameraService) target, arg);
    }

    /**
     * Timer ticks call ProgressUtil.d here, whereas ForwardingCallbacks calls ProgressUtil.b.
     */
    @Override
    public final void onTime() {
        ProgressUtil.d((ProgressUtil) target);
    }
}
