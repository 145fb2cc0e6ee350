/*
 * Holds a selector n and one captured object t that each callback casts to the type it needs. The
 * callbacks dispatch a permission-fragment result, start a topics sync when messaging auto-init is
 * enabled, route broadcast intents to remote-camera or screen-mirroring handling, pass handler
 * messages to the accessibility service, wire Crashlytics to the analytics connector once it
 * becomes available, and add the installation auth token to an HTTP request. Only onReceive reads
 * n; every other method ignores it, so t alone must have the type that method expects.
 */
package com.applovin.exoplayer2.a;

import analytics.AnalyticsDeferredProxy;
import analytics.CrashlyticsOriginAnalyticsListener;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import breadcrumbs.BreadcrumbHandler;

import com.connectsdk.service.capability.RemoteCameraControl;
import com.connectsdk.service.capability.ScreenMirroringControl;
import com.connectsdk.service.webos.lgcast.common.utils.HandlerThreadEx;
import com.connectsdk.service.webos.lgcast.common.utils.LocalBroadcastEx;
import com.connectsdk.service.webos.lgcast.remotecamera.api.RemoteCameraApi;
import com.connectsdk.service.webos.lgcast.screenmirroring.api.ScreenMirroringApi;
import com.connectsdk.service.webos.lgcast.screenmirroring.uibc.UibcAccessibilityService;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import messaging.FirebaseMessaging;

import connector.AnalyticsConnector;
import connector.AnalyticsConnectorHandle;

import events.BlockingAnalyticsEventLogger;
import events.BreadcrumbAnalyticsEventReceiver;
import events.CrashlyticsOriginAnalyticsEventLogger;

import inject.Deferred;
import inject.Provider;

import com.google.firebase.installations.InstallationTokenResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import messaging.TopicsSubscriber;

import screens.PermissionFragment;
import screens.ResultListener;

public final class p_2 implements com.applovin.exoplayer2.l.p_2.a_2, LocalBroadcastEx.BroadcastListener, HandlerThreadEx.HandlerCallback, Deferred.DeferredHandler, OnSuccessListener, SuccessContinuation, ActivityResultCallback {
    // selects which captured callback this instance carries
    public final int n;
    public final Object t;

    /**
     * Takes the captured object first and the selector second, the reverse order of the sibling
     * classes' constructors.
     */
    public p_2(Object t, int n) {
        this.n = n;
        this.t = t;
    }

    @Override
    public final void onActivityResult(Object o) {
        PermissionFragment fragment = (PermissionFragment) this.t;
        // The ActivityResult is not examined, so any result, including a cancelled one, dispatches
        // a ResultListener on the fragment.
        ActivityResult result = (ActivityResult) o;
        int i = PermissionFragment.DEFAULT_STATE;
        fragment.dispatch(new ResultListener(fragment));
    }

    @Override
    public final void onSuccess(Object obj) {
        TopicsSubscriber topicsSubscriber = (TopicsSubscriber) obj;
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.t;
        com.google.firebase.messaging.a_2 staticState = FirebaseMessaging.n;
        FirebaseMessaging.a_2 autoInit = firebaseMessaging.g;
        boolean enabled;
        // a() and the read of c run under the autoInit monitor, so they do not interleave with
        // other code that synchronizes on the same object.
        synchronized (autoInit) {
            autoInit.a();
            final Boolean c = autoInit.c;
            // A non-null c decides directly; only when c is null is the value taken from g() on
            // the outer object's a.
            enabled = c != null ? c.booleanValue() : autoInit.this$0.a.g();
        }
        // When disabled, the subscriber is left alone and no sync is started.
        if (enabled) {
            topicsSubscriber.startTopicsSyncIfNecessary();
        }
    }

    @Override
    public final void invoke(final Object o) {
        // n is ignored; t must be a b_2.a_2 and the argument a b_2.
        a_2.I((b_2.a_2) this.t, (b_2) o);
    }

    @Override
    public final void onReceive(final Intent intent) {
        // 1 routes to RemoteCameraApi.d with t as the playing listener; any other value routes to
        // ScreenMirroringApi.a with t as the start listener.
        switch (this.n) {
            case 1:
                RemoteCameraApi.d((RemoteCameraControl.RemoteCameraPlayingListener) this.t, intent);
                break;
            default:
                ScreenMirroringApi.a((ScreenMirroringControl.ScreenMirroringStartListener) this.t, intent);
                break;
        }
    }

    @Override
    public final void handleMessage(final Message message) {
        // The message goes unchanged to the service held in t.
        UibcAccessibilityService.a((UibcAccessibilityService) this.t, message);
    }

    @Override
    public final void handle(final Provider provider) {
        final AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy) this.t;
        Logger.DEFAULT_LOGGER.debug("AnalyticsConnector now available.");
        final AnalyticsConnector connector = (AnalyticsConnector) provider.get();
        final CrashlyticsOriginAnalyticsEventLogger originLogger = new CrashlyticsOriginAnalyticsEventLogger(connector);
        final CrashlyticsOriginAnalyticsListener listener = new CrashlyticsOriginAnalyticsListener();
        AnalyticsConnectorHandle registration = connector.registerAnalyticsConnectorListener("", listener);
        if (registration == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", (Throwable) null);
            }
            registration = connector.registerAnalyticsConnectorListener("crash", listener);
            if (registration != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", (Throwable) null);
            }
        }
        // On a successful registration, a new breadcrumb receiver is given every handler buffered
        // in the proxy, and both the listener and the proxy are switched to that receiver and the
        // blocking logger.
        if (registration != null) {
            Logger.DEFAULT_LOGGER.debug("Registered Firebase Analytics listener.");
            final BreadcrumbAnalyticsEventReceiver receiver = new BreadcrumbAnalyticsEventReceiver();
            final BlockingAnalyticsEventLogger blockingLogger = new BlockingAnalyticsEventLogger(originLogger, TimeUnit.MILLISECONDS);
            // Copying the buffered handlers and swapping the proxy's source and logger happen
            // under the proxy's monitor, so code locking the same proxy sees either the old pair
            // or the new pair, never a mix.
            synchronized (proxy) {
                for (BreadcrumbHandler breadcrumbHandler : (ArrayList<BreadcrumbHandler>) proxy.breadcrumbHandlerList) {
                    receiver.registerBreadcrumbHandler(breadcrumbHandler);
                }
                listener.breadcrumbEventReceiver = receiver;
                listener.crashlyticsOriginEventReceiver = blockingLogger;
                proxy.breadcrumbSource = receiver;
                proxy.analyticsEventLogger = blockingLogger;
            }
            return;
        }
        // Reached only when both registration attempts returned null.
        Logger.DEFAULT_LOGGER.warn("Could not register Firebase Analytics listener; a listener is already registered.", (Throwable) null);
    }

    @Override
    public final Task then(Object obj) {
        InstallationTokenResult tokenResult = (InstallationTokenResult) obj;
        HttpURLConnection httpURLConnection = (HttpURLConnection) this.t;
        int[] values = com.google.firebase.remoteconfig.internal.d_2.p;
        httpURLConnection.setRequestProperty("X-Goog-Firebase-Installations-Auth", tokenResult.getToken());
        return Tasks.forResult(null);
    }
}
