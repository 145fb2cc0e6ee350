package ae;

import org.apache.thrift.TException;

/**
 * Thrift's TException under the short name the router throws.
 */
public class g_2 extends TException {
    public g_2() {
    }

    public g_2(String message) {
        super(message);
    }

    public g_2(Throwable cause) {
        super(cause);
    }

    public g_2(String message, Throwable cause) {
        super(message, cause);
    }
}
