package de;

import transport.TransportException;

/**
 * A server transport with the short names the router calls (e listen, a accept, d close).
 */
public abstract class c_2 {
    public abstract void listen() throws TransportException;

    public abstract transport.Transport accept() throws TransportException;

    public abstract void close();

    /**
     * Each short method turns a TransportException into f_2, so router callers catch only that
     * type.
     */
    public final void e() throws f_2 {
        try {
            listen();
        } catch (TransportException e) {
            throw f_2.of(e);
        }
    }

    public final e_2 a() throws f_2 {
        try {
            return accept();
        } catch (TransportException e) {
            throw f_2.of(e);
        }
    }

    public final void d() {
        close();
    }
}
