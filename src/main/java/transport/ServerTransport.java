package transport;

/**
 * Accepts connections for the platform's servers and routers.
 */
public abstract class ServerTransport extends de.c_2 {
    public abstract void listen() throws TransportException;

    public abstract Transport accept() throws TransportException;

    public abstract void close();

    /** Wakes a thread blocked in accept; it then fails. */
    public void interrupt() {
        // By default, closing the transport is what unblocks accept; subclasses may override this.
        close();
    }
}
