/*
 * Adapter implementing seven unrelated callback interfaces around one stored target, which each
 * method casts to the type it needs. An instance therefore serves only the callbacks whose cast
 * matches its target, and any other call throws ClassCastException. Most methods hand the target
 * to a method of its own class. The permission explanation uses it as a Context, and the task
 * continuation uses it as a completion source.
 */
package app.ui.callbacks;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;


import com.pellavik.screen.lite.ui.MainActivity;
import com.pellavik.screen.lite.R;
import com.connectsdk.service.webos.lgcast.common.utils.ProgressUtil;
import com.connectsdk.service.webos.lgcast.common.utils.TimerUtil;
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.inmobi.media.ab_2;
import com.inmobi.media.da_2;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.util.List;
import java.util.concurrent.ExecutorService;

import q6.WorkRunner;

import r8.TaskUtils;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import za.ActionCallback;

/**
 * Forwards each callback to the single target object.
 */
public final class ForwardingCallbacks implements ExplainReasonCallback,
                                                 TimerUtil.TimerListener,
                                                 ActionCallback,
                                                SynchronizationGuard.CriticalSection,
                                                Continuation,
                                                ab_2,
                                                WebViewCompat.WebMessageListener {
    /**
     * Declared as Object so one class can serve every callback; its runtime type must match the
     * method invoked.
     */
    public final Object target;

    public ForwardingCallbacks(Object target) {
        super();
        this.target = target;
    }

    @Override
    public final void onExplainReason(ExplainScope scope, List granted) {
        // The target must be a MainActivity, which supplies the app name and the platform OK and
        // Cancel labels for the dialog over the given permission list.
        Context this$0 = (MainActivity) target;
        scope.showRequestReasonDialog(
                granted,
                this$0.getString(R.string.app_name) + " need the storage permission to show the media files",
                this$0.getString(android.R.string.ok),
                this$0.getString(android.R.string.cancel)
        );
    }

    @Override
    public final Object then(Task task) {
        /*
         * Copies the task's outcome into the completion source
         */
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) target;
        ExecutorService executor = TaskUtils.continuationExecutor;
        // A successful result is copied. A failure with a non-null exception passes that exception
        // on. A failure whose getException() is null leaves the source incomplete. trySet* returns
        // false instead of throwing if the source is already complete.
        if (task.isSuccessful())
            taskCompletionSource.trySetResult(task.getResult());
        else if (task.getException() != null)
            taskCompletionSource.trySetException(task.getException());
        // The continuation's own result is always null; the outcome is carried only by the
        // completion source.
        return null;
    }

    @Override
    public final void onAction() {
        // The action callback requires a MirroringService target.
        MirroringService.d((MirroringService) target);
    }

    /**
     * All five message arguments go unchanged to the WebViewBridgeInterface target.
     */
    @Override
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        ((WebViewBridgeInterface) target).onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy);
    }

    @Override
    public final Object execute() {
        // The critical section returns whatever the WorkRunner target's doWork produces, straight
        // back to the guard.
        return ((WorkRunner) target).doWork();
    }

    @Override
    public final void finish() {
        // finish requires a target of type da_2.
        da_2.a((da_2) target);
    }

    @Override
    public final void onTime() {
        // Timer ticks require a ProgressUtil target and call its method b.
        ProgressUtil.b((ProgressUtil) target);
    }
}
