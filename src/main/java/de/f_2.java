package de;

import transport.TransportException;

/**
 * A transport failure with its type (1 not open, 4 end of file, 6 server socket error ...), under the short
 * name the router uses; the platform's connection failures are ones.
 */
public class f_2 extends TransportException {
    public f_2(String message) {
        super(message);
    }

    public f_2(String message, Throwable cause) {
        // Keeps the cause's code when it is a TransportException, otherwise type 0.
        super(cause instanceof TransportException ? ((TransportException) cause).code : 0, message, cause);
    }

    public f_2(int type, String message) {
        super(type, message);
    }

    public f_2(int type, String message, Throwable cause) {
        super(type, message, cause);
    }

    /** The failure as one of these (as it is when it already is one). */
    public static f_2 of(Exception e) {
        // An f_2 is returned as it is rather than wrapped again, so repeated conversion does not
        // nest causes.
        if (e instanceof f_2) {
            return (f_2) e;
        }
        if (e instanceof TransportException) {
            return new f_2(((TransportException) e).code, e.getMessage(), e);
        }
        if (e instanceof org.apache.thrift.transport.TTransportException) {
            return new f_2(((org.apache.thrift.transport.TTransportException) e).getType(), e.getMessage(), e);
        }
        return new f_2(e.getMessage(), e);
    }
}
