/*
 * Reads and discards a Thrift struct, consuming every field up to the stop marker so the protocol
 * is positioned for the caller's readMessageEnd.
 */
package app.routing;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

import java.io.Serializable;

public final class DeregisterListenerResult implements Serializable {
    /**
     * Set by the constructor and never consulted by read.
     */
    public final int variant;

    public DeregisterListenerResult(int variant) {
        this.variant = variant;
    }

    public final void read(TProtocol clientWrapper) {
        try {
            // No variant carries fields, so every one skips to the end of the struct.
            clientWrapper.readStructBegin();
            while (true) {
                TField fieldInfo = clientWrapper.readFieldBegin();
                // Type 0 is the stop marker, and readStructEnd must follow it before the caller
                // reads the message end.
                if (fieldInfo.type == 0) {
                    clientWrapper.readStructEnd();
                    return;
                }
                TProtocolUtil.skip(clientWrapper, fieldInfo.type);
                clientWrapper.readFieldEnd();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
