// Compile-only stand-in for an ironSource SDK internal (ad SDK, not rebuilt): the ad web view (c) and log
// tag (e) that the orphan app.webview.JsInjectTask reads. No job runs it.
package com.ironsource.sdk.b;

import android.webkit.WebView;

public class b_2 {
    public WebView c;
    public String e;
}
