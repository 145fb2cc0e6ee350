package transport;

import org.apache.thrift.transport.TTransportException;

import rpc.SerializationException;

/**
 * A transport failure with Thrift's TTransportException type codes (0 unknown, 1 not open,
 * 2 already open, 3 timed out, 4 end of file).
 */
public class TransportException extends SerializationException {
    public final int code;

    public TransportException(String message) {
        // Without a type, the code is UNKNOWN (0).
        this(TTransportException.UNKNOWN, message, null);
    }

    public TransportException(int type, String message) {
        this(type, message, null);
    }

    public TransportException(int type, String message, Throwable cause) {
        super(message, cause);
        // The type is stored as given, with no check against the listed codes.
        this.code = type;
    }

    /** The same failure as Thrift reported it, type kept. */
    public static TransportException from(TTransportException e) {
        // The Thrift exception is kept as the cause, so its stack trace survives.
        return new TransportException(e.getType(), e.getMessage(), e);
    }
}
