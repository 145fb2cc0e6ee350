package de;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A Thrift transport with the short names the router calls (i open?, a close, j open, k read, m write, c flush).
 */
public abstract class e_2 extends TTransport {
    public final boolean i() {
        return isOpen();
    }

    public final void a() {
        close();
    }

    /**
     * These wrappers turn TTransportException into f_2 and keep its Thrift type as the f_2 type,
     * so router code handles one exception class.
     */
    public final void j() throws f_2 {
        try {
            open();
        } catch (TTransportException e) {
            throw f_2.of(e);
        }
    }

    public final int k(byte[] buffer, int offset, int length) throws f_2 {
        try {
            return read(buffer, offset, length);
        } catch (TTransportException e) {
            throw f_2.of(e);
        }
    }

    public final void m(byte[] buffer, int offset, int length) throws f_2 {
        try {
            write(buffer, offset, length);
        } catch (TTransportException e) {
            throw f_2.of(e);
        }
    }

    public final void c() throws f_2 {
        try {
            flush();
        } catch (TTransportException e) {
            throw f_2.of(e);
        }
    }
}
