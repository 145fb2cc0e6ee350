package rpc;

/**
 * RPC failure as the connection and server code name it.
 */
public class SerializationException extends serialization.SerializationException {
    public SerializationException() {
    }

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(Throwable cause) {
        super(cause);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
