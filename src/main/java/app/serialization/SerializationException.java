package app.serialization;

/**
 * RPC failure as the route and service-list helpers name it.
 */
public class SerializationException extends rpc.SerializationException {
    /**
     * Extends rpc.SerializationException, so handlers of the rpc type also catch this one.
     */
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
