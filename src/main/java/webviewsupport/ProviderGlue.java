package webviewsupport;

import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderFactory;

/** webkit's WebViewGlueCommunicator under the name the copied WebMessageFeatures uses. */
public final class ProviderGlue {
    private ProviderGlue() {
    }

    public static final class FactoryHolder {
        public static final WebViewProviderFactory factory = WebViewGlueCommunicator.getFactory();

        private FactoryHolder() {
        }
    }
}
