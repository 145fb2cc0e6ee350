/*
 * Runnable that evaluates a stored script through the adapter's c field; the adapter, script and
 * ad unit are captured at construction so the task can be posted and run later.
 */
package app.webview;

import android.os.Build;
import android.util.Log;

import com.ironsource.sdk.b.b_2;

public final class JsInjectTask implements Runnable {
    public b_2 adapter;
    public String script;
    public String adUnit;

    @Override
    public final void run() {
        // The result callback is null, so the script's value is discarded; any Throwable is caught
        // and logged under the adapter's e tag with the ad unit and API level, so it does not
        // propagate out of run.
        try {
            adapter.c.evaluateJavascript(script, null);
        } catch (Throwable e) {
            Log.e(adapter.e, "injectJavaScriptIntoWebView | Error while trying inject JS into external adUnit: "
                    + adUnit + "Android API level: " + Build.VERSION.SDK_INT);
        }
    }

    public JsInjectTask(b_2 controller, String str, String str2) {
        adapter = controller;
        script = str;
        adUnit = str2;
    }
}
