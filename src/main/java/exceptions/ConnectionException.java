package exceptions;

import transport.TransportException;

/**
 * A failed connection with the platform's error code: 1 no route, 2 unreachable, 1006 local
 * service refused, 1007 socket timeout, 1011 other local transport error, 1012 remote transport
 * error, -1 unknown (the code is also its transport type); peer response codes (401, 501, 503, 505, ...) pass through as they are.
 */
public class ConnectionException extends de.f_2 {

    /**
     * The text is "Connection error <code>", so code 1007 gives "Connection error 1007".
     */
    public ConnectionException(int code) {
        super(code, "Connection error " + code);
    }

    /**
     * The given message replaces the default text; the code is kept as given.
     */
    public ConnectionException(int code, String message) {
        super(code, message);
    }

    public ConnectionException(int code, Throwable cause) {
        super(code, "Connection error " + code, cause);
    }
}
