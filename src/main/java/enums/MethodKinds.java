package enums;

/**
 * The endpoint callback calls by id: 1 sends a service list (kind 0), 2 a refresh completion (kind 1).
 */
public final class MethodKinds {
    public static int kindOf(int callbackId) {
        switch (callbackId) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                // Any other id, 0 and negatives included, gives -1.
                return -1;
        }
    }
}
