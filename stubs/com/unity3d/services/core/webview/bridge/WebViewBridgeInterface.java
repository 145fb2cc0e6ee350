// Compile-only stand-in for the Unity Ads SDK (ad SDK, not rebuilt): the bridge that the app's
// merged callback classes hand web messages to. No job runs it.
package com.unity3d.services.core.webview.bridge;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;

public class WebViewBridgeInterface {
    public void onHandleInvocation(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        throw new UnsupportedOperationException("Unity Ads is not part of this build");
    }

    public void onHandleCallback(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        throw new UnsupportedOperationException("Unity Ads is not part of this build");
    }
}
