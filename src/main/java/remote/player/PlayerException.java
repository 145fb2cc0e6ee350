/*
 * Carries a player-declared error across the wire as a Thrift struct and through Java as an
 * exception. read and write handle the kind and message fields, and getMessage returns the message
 * field so a decoded instance reports the remote text.
 */
package remote.player;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * The error a player's call declares, sent as result field 1: 1 kind (ErrorKind, i32), 2 message
 * (string).
 */
public final class PlayerException extends TException {
    public static final TStruct STRUCT_DESC = new TStruct("PlayerException");
    public static final TField KIND_FIELD = new TField("kind", (byte) 8, (short) 1);
    public static final TField MESSAGE_FIELD = new TField("message", (byte) 11, (short) 2);

    public ErrorKind kind;
    public String message;

    /**
     * Used before read; super's message stays unset, which does not matter because getMessage
     * returns the field.
     */
    public PlayerException() {
    }

    public PlayerException(ErrorKind kind, String message) {
        super(message);
        this.kind = kind;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == 0) {
                break;
            }
            // A field with the right id but the wrong type is skipped, leaving kind or message
            // null.
            if (f.id == 1 && f.type == 8) {
                kind = ErrorKind.findByValue(in.readI32());
            } else if (f.id == 2 && f.type == 11) {
                message = in.readString();
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(STRUCT_DESC);
        // Null fields are left out rather than written empty.
        if (kind != null) {
            out.writeFieldBegin(KIND_FIELD);
            out.writeI32(kind.getValue());
            out.writeFieldEnd();
        }
        if (message != null) {
            out.writeFieldBegin(MESSAGE_FIELD);
            out.writeString(message);
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }
}
