package serialization;

import org.apache.thrift.TException;

/**
 * The platform's RPC failure: the widest of its SerializationException names, itself a Thrift
 * TException.
 */
public class SerializationException extends TException {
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
