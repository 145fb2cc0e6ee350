/*
 * Hands each message that the webkit adapter receives on to the given listener.
 */
package webviewsupport;

import androidx.webkit.internal.WebMessageListenerAdapter;

import webmessage.WebMessageData;
import webmessage.WebMessageFeatures;

/** webkit's WebMessageListenerAdapter for the copied WebMessageFeatures.MessageListener. */
public class MessageListenerAdapter extends WebMessageListenerAdapter {
    public MessageListenerAdapter(WebMessageFeatures.MessageListener listener) {
        // Only the message is converted, with its data copied into a new WebMessageData. The view,
        // origin, main-frame flag and reply proxy pass through as received.
        super((view, message, sourceOrigin, isMainFrame, replyProxy) -> listener.onMessage(view,
                new WebMessageData(message.getData()), sourceOrigin, isMainFrame, replyProxy));
    }
}
