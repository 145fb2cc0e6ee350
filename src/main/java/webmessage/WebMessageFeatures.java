/*
 * Static helpers around WebView: addMessageListener registers a listener through the support
 * library's boundary interface, and getWebViewPackageInfo reads the loaded WebView package by
 * reflection. The static block parses two URI strings and discards the results.
 */
package webmessage;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import androidx.webkit.internal.WebViewFeatureInternal;
import webviewsupport.MessageListenerAdapter;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.JavaScriptReplyProxy;

public final class WebMessageFeatures
{
    public static final int defaultFlags = 0;

    static {
        Uri.parse("*");
        Uri.parse("");
    }

    public static void addMessageListener(@NonNull final WebView webView, @NonNull final String s, @NonNull final Set<String> set, @NonNull final MessageListener messageListener) {
        // When the feature check fails nothing is registered and UnsupportedOperationException is
        // thrown.
        if (WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupported()) {
            final WebViewProviderBoundaryInterface provider = WebViewGlueCommunicator.getFactory().createWebView(webView);
            // Allowed origin rules go across as an array in the set's iteration order; the
            // listener is wrapped in MessageListenerAdapter and then an invocation handler so the
            // boundary side can call it.
            final String[] array = set.toArray(new String[0]);
            provider.addWebMessageListener(s, (String[])array, BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(new MessageListenerAdapter(messageListener)));
            return;
        }
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }

    @SuppressLint({ "PrivateApi" })
    public static PackageInfo getWebViewPackageInfo() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getLoadedPackageInfo is invoked as a static method, with a null receiver and no
        // arguments; reflection failures reach the caller as the declared exceptions, and the
        // result is cast to PackageInfo.
        return (PackageInfo)Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo", (Class<?>[])new Class[0]).invoke(null, new Object[0]);
    }
    
    public interface MessageListener
    {
        void onMessage(@NonNull final WebView webView, @NonNull final WebMessageData message, @NonNull final Uri sourceOrigin, final boolean isMainFrame, @NonNull final JavaScriptReplyProxy replyProxy);
    }
}
