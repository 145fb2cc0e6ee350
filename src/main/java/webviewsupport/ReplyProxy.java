package webviewsupport;

import androidx.annotation.NonNull;
import androidx.webkit.JavaScriptReplyProxy;

/** webkit's JavaScriptReplyProxy under the name the copied WebMessageFeatures.MessageListener takes. */
public class ReplyProxy extends JavaScriptReplyProxy {
    private final JavaScriptReplyProxy proxy;

    public ReplyProxy(JavaScriptReplyProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void postMessage(@NonNull String message) {
        proxy.postMessage(message);
    }
}
