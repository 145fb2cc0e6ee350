package errors;

/**
 * The connection failure under the name the connection manager throws; every catch of
 * exceptions.ConnectionException sees it.
 */
public class ConnectionException extends exceptions.ConnectionException {
    public ConnectionException(int code) {
        super(code);
    }

    public ConnectionException(int code, String message) {
        super(code, message);
    }

    public ConnectionException(int code, Throwable cause) {
        super(code, cause);
    }
}
