/*
 * Bundles a target object and an integer so that one instance can serve as whichever of six
 * callback types the caller registers it as. Each callback casts the stored target to the type
 * that callback expects, then either forwards to a static helper or acts on the target directly.
 * Only the activity-result callback reads the integer, so a given instance works only with the
 * callbacks whose expected type matches its target.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.i.k_2;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;
import com.connectsdk.service.webos.lgcast.common.connection.LGCastCommandListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.qaqa.service.NotificationService;

import org.json.JSONObject;

import q6.d_2;

import t9.e_2;

import ui.PermissionResultAction;
import ui.PermissionScreen;

public final class q0_2 implements com.applovin.exoplayer2.l.p_2.a_2, i_2.a_2, LGCastCommandListener, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, SuccessContinuation, androidx.activity.result.ActivityResultCallback {
    /**
     * Read only by onActivityResult. Value 5 selects the permission branch and any other value
     * selects the activity branch.
     */
    public final int n;
    /**
     * Each callback casts this to a different type, so an instance used through a callback that
     * does not match its target fails with ClassCastException.
     */
    public final Object t;

    public q0_2(Object target, int type) {
        this.n = type;
        this.t = target;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object value) {
        switch (n) {
            case 5:
                PermissionScreen screen = (PermissionScreen) t;
                Boolean granted = (Boolean) value;
                int requestCode = PermissionScreen.REQUEST_CODE;
                // The granted flag from the launcher is wrapped in an action and dispatched back
                // to the same screen that owns the callback.
                screen.dispatch(new PermissionResultAction(screen, granted));
                break;
            default:
                // In this branch the result payload is cast but never read, so any activity
                // result, including a cancellation, tries to start the notification service.
                Activity activity = (Activity) t;
                ActivityResult activityResult = (ActivityResult) value;
                NotificationService.startIfEnabled(activity);
                break;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.b_2.a_2 result = (com.google.firebase.remoteconfig.internal.b_2.a_2) t;
        e_2 container = (e_2) obj;
        int[] values = com.google.firebase.remoteconfig.internal.b_2.k;
        return Tasks.forResult(result);
    }

    @Override
    public final Object execute() {
        // Runs inside the synchronization guard's critical section and returns whatever the
        // target's z() produces.
        return ((d_2) t).z();
    }

    @Override
    public final void invoke(Object obj) {
        a_2.q((b_2.a_2) t, (b_2) obj);
    }

    @Override
    public final void onReceive(JSONObject jSONObject) {
        // Forwards each JSON message, together with the owning connection manager, to that
        // manager's static handler.
        ConnectionManager.q((ConnectionManager) t, jSONObject);
    }

    @Override
    public final void releaseOutputBuffer(i_2 buffer) {
        // The released buffer must really be a k_2, because it is cast before being handed to the
        // decoder-side static helper with the target.
        com.applovin.exoplayer2.i.c_2.a((com.applovin.exoplayer2.i.c_2) t, (k_2) buffer);
    }
}
