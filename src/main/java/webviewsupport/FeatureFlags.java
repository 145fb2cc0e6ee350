package webviewsupport;

import androidx.webkit.internal.WebViewFeatureInternal;

/** webkit's WebViewFeatureInternal flags under the name the copied WebMessageFeatures uses. */
public final class FeatureFlags {
    public static final WebViewFeatureInternal WEB_MESSAGE_LISTENER = WebViewFeatureInternal.WEB_MESSAGE_LISTENER;

    private FeatureFlags() {
    }
}
