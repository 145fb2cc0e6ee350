package util;

/**
 * The names of the endpoint callback calls, for messages.
 */
public final class CallbackNames {
    public static String nameOf(int callbackId) {
        switch (callbackId) {
            case 1:
                return "servicesUpdate";
            case 2:
                return "refreshComplete";
            default:
                // Unrecognised ids still give a readable name; for example, 5 gives unknown(5).
                return "unknown(" + callbackId + ")";
        }
    }
}
