/*
 * Holds the Thrift field layouts of the MediaPlayer2 calls and replies, plus the generic code that
 * turns them into positional values and back. of picks a method's argument layout, read decodes an
 * incoming argument struct into an array indexed by field id minus one, and write encodes one
 * typed value under a given field. MediaPlayerClient encodes with write and MediaPlayerProcessor
 * decodes with read, so both sides depend on these arrays keeping their ids and type codes in
 * step.
 */
package remote.player;

import app.routing.DeviceCallback;

import org.apache.thrift.TEnum;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * The MediaPlayer2 calls' argument and result fields, which MediaPlayerClient writes and
 * MediaPlayerProcessor reads. A result carries the return value as field 0 or the PlayerException
 * as field 1.
 */
final class MediaPlayerArgs {
    static final TStruct ARGS_DESC = new TStruct("MediaPlayer2_args");
    static final TStruct RESULT_DESC = new TStruct("MediaPlayer2_result");

    /**
     * Methods without arguments share this empty layout, so read skips every field they are sent
     * and returns an empty array.
     */
    static final TField[] NONE = {};
    /**
     * Array position is id minus one: mode (i32, type 8) sits at index 0 and position (i64, type
     * 10) at index 1, and read relies on that ordering.
     */
    static final TField[] SEEK = {
            new TField("mode", (byte) 8, (short) 1),
            new TField("position", (byte) 10, (short) 2)};
    static final TField[] SET_MEDIA_SOURCE = {
            new TField("source", (byte) 11, (short) 1),
            new TField("title", (byte) 11, (short) 2),
            new TField("info", (byte) 11, (short) 3),
            new TField("enabled", (byte) 2, (short) 4),
            new TField("secure", (byte) 2, (short) 5)};
    /**
     * Type 12 is a Thrift struct; read decodes any type-12 argument as a DeviceCallback, which
     * holds because this is the only layout with a struct argument.
     */
    static final TField[] CALLBACK = {new TField("callback", (byte) 12, (short) 1)};

    /**
     * Field 0 of a reply holds the return value: i64 for getDuration and getPosition, struct for
     * getMediaInfo and getStatus.
     */
    static final TField SUCCESS_I64 = new TField("success", (byte) 10, (short) 0);
    static final TField SUCCESS_STRUCT = new TField("success", (byte) 12, (short) 0);
    static final TField ERROR = new TField("error", (byte) 12, (short) 1);

    private MediaPlayerArgs() {
    }

    /**
     * The argument fields of a method, or null for a name the service does not have.
     */
    static TField[] of(String method) {
        switch (method) {
            case "getDuration":
            case "getPosition":
            case "getMediaInfo":
            case "getStatus":
            case "pause":
            case "play":
            case "stop":
                return NONE;
            case "seek":
                return SEEK;
            case "setMediaSource":
                return SET_MEDIA_SOURCE;
            case "addStatusCallback":
            case "removeStatusCallback":
                return CALLBACK;
            default:
                // MediaPlayerProcessor takes this null as the sign of an unknown method and
                // answers UNKNOWN_METHOD.
                return null;
        }
    }

    /**
     * Reads an argument struct: values[i] is the argument fields[i] names (ids count from 1), null
     * when absent or of another type. An i32 reads as Integer, a struct as DeviceCallback.
     */
    static Object[] read(TProtocol in, TField[] fields) throws TException {
        Object[] values = new Object[fields.length];
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            // Type 0 is the stop marker that ends the struct.
            if (f.type == 0) {
                break;
            }
            int i = f.id - 1;
            // An id outside the layout or a type mismatch is skipped and leaves its slot null; for
            // seek, an incoming id 3 gives i = 2, past SEEK's length of 2, so it is skipped.
            if (i < 0 || i >= fields.length || fields[i].type != f.type) {
                TProtocolUtil.skip(in, f.type);
            } else if (f.type == 8) {
                values[i] = in.readI32();
            } else if (f.type == 10) {
                values[i] = in.readI64();
            } else if (f.type == 11) {
                values[i] = in.readString();
            } else if (f.type == 2) {
                values[i] = in.readBool();
            } else {
                DeviceCallback callback = new DeviceCallback();
                callback.read(in);
                values[i] = callback;
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return values;
    }

    /**
     * Writes one field; a null value is left out.
     */
    static void write(TProtocol out, TField field, Object value) throws TException {
        if (value == null) {
            return;
        }
        out.writeFieldBegin(field);
        // Enums are tested first and written as their i32 value, which is how seek's
        // RemoteSeekMode goes out.
        if (value instanceof TEnum) {
            out.writeI32(((TEnum) value).getValue());
        } else if (value instanceof Long) {
            out.writeI64((Long) value);
        } else if (value instanceof String) {
            out.writeString((String) value);
        } else if (value instanceof Boolean) {
            out.writeBool((Boolean) value);
        } else if (value instanceof DeviceCallback) {
            ((DeviceCallback) value).write(out);
        } else if (value instanceof PlayerStatus) {
            ((PlayerStatus) value).write(out);
        } else if (value instanceof RemoteMediaInfo) {
            ((RemoteMediaInfo) value).write(out);
        } else {
            ((PlayerException) value).write(out);
        }
        out.writeFieldEnd();
    }
}
