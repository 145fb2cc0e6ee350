/*
 * Each method of this adapter casts the single captured object n to the type that method expects
 * and forwards the call to it. An instance is only usable through the interface whose cast matches
 * what it was built with; any other method throws ClassCastException on its cast. The callbacks
 * cover several jobs: a delayed follow-up after an ad finishes, rescheduling stored transport
 * contexts, delivering permission results, mirroring and camera events, completing a bind request,
 * and copying one Task's outcome into a TaskCompletionSource.
 */
package com.applovin.exoplayer2.a;

import app.cache.AdCache;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import com.connectsdk.service.capability.RemoteCameraControl;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;
import com.connectsdk.service.webos.lgcast.common.utils.LocalBroadcastEx;
import com.connectsdk.service.webos.lgcast.common.utils.TimerUtil;
import com.connectsdk.service.webos.lgcast.remotecamera.api.RemoteCameraApi;
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService;
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringServiceEvent;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.qaqa.activity.S;
import com.qaqa.utils.ThreadUtils;

import r8.TaskUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import messaging.WithinAppServiceBinder;
import messaging.WithinAppServiceConnection;

import scheduling.WorkInitializer;

import screens.PermissionFragment;
import screens.PermissionsResultListener;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.TransportContext;

public final class f0_2 implements com.applovin.exoplayer2.l.p_2.a_2, TimerUtil.TimerListener, LocalBroadcastEx.BroadcastListener, MirroringServiceEvent.AccessibilitySettingListener, SynchronizationGuard.CriticalSection, Continuation, OnCompleteListener, ActivityResultCallback, AdCache.FinishCallback {
    /**
     * The captured target, fixed at construction; its runtime type decides which single interface
     * method can be called safely.
     */
    public final Object n;

    public f0_2(Object n) { this.n = n; }

    // Runs the follow-up action on the handler after a short delay
    @Override public final void onFinished(boolean z) {
        S activity = (S) n;
        // The boolean argument is ignored, so the runnable is posted the same way whether z is
        // true or false; 200L is the postDelayed delay in milliseconds.
        ThreadUtils.handler.postDelayed(new androidx.emoji2.text.MirrorListOrAdFollowUpRunnable(activity, 7), 200L);
    }

    /**
     * Runs as a SynchronizationGuard critical section: every active context loaded from the store
     * is passed to the scheduler with 1 as the second argument, and null is returned because the
     * section yields no value; an empty list schedules nothing.
     */
    @Override public final Object execute() {
        final WorkInitializer initializer = (WorkInitializer) n;
        for (final TransportContext context : (List<TransportContext>) initializer.store.loadActiveContexts()) {
            initializer.scheduler.schedule(context, 1);
        }
        return null;
    }

    @Override
    public final void onActivityResult(Object output) {
        int i = PermissionFragment.DEFAULT_STATE;
        // The result map is not inspected here; it is wrapped whole in a PermissionsResultListener
        // and dispatched on the fragment held in n.
        final Map code = (Map) output;
        final PermissionFragment fragment = (PermissionFragment) n;
        fragment.dispatch(new PermissionsResultListener(fragment, code));
    }

    @Override
    public final void invoke(Object value) {
        // n must be a b_2.a_2 and the argument a b_2; both go unchanged to a_2.p.
        final b_2.a_2 time = (b_2.a_2) n;
        final b_2 listener = (b_2) value;
        a_2.p(time, listener);
    }

    @Override
    public final void onAccessibilitySettingChanged(boolean z) {
        // The new setting is passed straight through with the service, so this listener adds no
        // filtering of repeated values.
        MirroringService.b((MirroringService) n, z);
    }

    @Override
    public final void onReceive(Intent intent) {
        RemoteCameraApi.c((RemoteCameraControl.RemoteCameraPropertyChangeListener) n, intent);
    }

    @Override
    public final void onTime() {
        ConnectionManager.m((ConnectionManager) n);
    }

    @Override
    public final void onComplete(Task task) {
        final WithinAppServiceConnection.BindRequest request = (WithinAppServiceConnection.BindRequest) n;
        final int i = WithinAppServiceBinder.bindFlags;
        // The source is completed with null whatever the finished task's outcome, success, failure
        // or cancellation alike; trySetResult leaves an already completed source unchanged instead
        // of throwing.
        request.taskCompletionSource.trySetResult(null);
    }

    @Override
    public final Object then(final Task task) {
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) n;
        final ExecutorService service = TaskUtils.continuationExecutor;
        // Copies the outcome of task into the captured source: its result on success, its
        // exception on failure; null is returned because the continuation's own value is not used.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        }
        return null;
    }
}
