/*
 * Each method of this adapter casts the single captured object n to the type it needs and passes
 * its arguments on unchanged. The targets include converting a time value, notifying a mirroring
 * service of an event, finishing a wakeful intent once a Task completes, and handing web messages
 * to a WebView bridge. Only the method matching n's real type can run without a
 * ClassCastException.
 */
package com.applovin.exoplayer2.a;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import callbacks.EventCallback;

import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import listeners.EventListener;

import messaging.WakeLockHolder;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

public final class n0_2 implements com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.e.a_2.d_2, EventCallback, EventListener, OnCompleteListener, WebViewCompat.WebMessageListener {
    public final Object n;

    public n0_2(Object n) { this.n = n; }

    /**
     * The result is whatever n's a method returns for j; no conversion or clamping happens here.
     */
    @Override public final long timeUsToTargetTime(final long j) {
        return ((com.applovin.exoplayer2.e.p_2) this.n).a(j);
    }

    @Override
    public final void invoke(Object value) {
        final b_2.a_2 time = (b_2.a_2) n;
        final b_2 listener = (b_2) value;
        // n must be a b_2.a_2 and the argument a b_2, passed unchanged to a_2.h.
        a_2.h(time, listener);
    }

    @Override
    public final void onEvent() {
        MirroringService.d((MirroringService) n);
    }

    @Override
    public final void onComplete(Task task) {
        // The task is not examined, so the captured intent is completed after success, failure or
        // cancellation alike.
        WakeLockHolder.completeWakefulIntent((Intent) n);
    }

    /**
     * Every argument, including the reply proxy and the main-frame flag, goes to the bridge
     * unchanged.
     */
    @Override
    public final void onPostMessage(final WebView webView, final WebMessageCompat webMessageData, final Uri uri, final boolean b, final JavaScriptReplyProxy replyProxy) {
        ((WebViewBridgeInterface) n).onHandleCallback(webView, webMessageData, uri, b, replyProxy);
    }
}
