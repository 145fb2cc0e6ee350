package errors;

import exceptions.ConnectionException;
import rpc.SerializationException;

/**
 * Asks the connection loop to try the same channel again; cause is the failure that led to it.
 */
public class RetryException extends SerializationException {
    /**
     * Also handed to super; the field gives the loop the ConnectionException without getCause.
     */
    public Exception cause;

    public RetryException(ConnectionException cause) {
        super(cause);
        this.cause = cause;
    }
}
