/*
 * Holds a player status as two enum fields and moves it to and from its Thrift struct. read fills
 * field and state from their i32 values and marks flags, while write emits only the non-null
 * enums; the constructor sets flags from nullness so built and decoded objects agree on what was
 * present.
 */
package remote.player;

import java.io.Serializable;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Wire struct of a player's status: 1 field (StatusField, i32), 2 state (PlaybackState, i32).
 * flags[0] and flags[1] tell whether the status carries field and state.
 */
public final class PlayerStatus implements Serializable {
    public static final TStruct STRUCT_DESC = new TStruct("PlayerStatus");
    public static final TField FIELD_FIELD = new TField("field", (byte) 8, (short) 1);
    public static final TField STATE_FIELD = new TField("state", (byte) 8, (short) 2);

    public StatusField field;
    public PlaybackState state;
    /**
     * Index 0 tracks field and index 1 tracks state; neither write nor toString consults them.
     */
    public boolean[] flags = new boolean[2];

    public PlayerStatus() {
    }

    public PlayerStatus(StatusField field, PlaybackState state) {
        this.field = field;
        flags[0] = field != null;
        this.state = state;
        flags[1] = state != null;
    }

    /**
     * An enum value this side does not know reads as null, with its flag set.
     */
    public void read(TProtocol in) throws TException {
        // read assigns only fields that arrive, so reusing an instance keeps earlier values and
        // flags for absent ones.
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == 0) {
                break;
            }
            if (f.id == 1 && f.type == 8) {
                field = StatusField.findByValue(in.readI32());
                flags[0] = true;
            } else if (f.id == 2 && f.type == 8) {
                state = PlaybackState.findByValue(in.readI32());
                flags[1] = true;
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(STRUCT_DESC);
        // write tests the enum, not the flag, so a state read from an unknown value (null with its
        // flag set) is not written back.
        if (field != null) {
            out.writeFieldBegin(FIELD_FIELD);
            out.writeI32(field.getValue());
            out.writeFieldEnd();
        }
        if (state != null) {
            out.writeFieldBegin(STATE_FIELD);
            out.writeI32(state.getValue());
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public String toString() {
        return "PlayerStatus(field:" + field + ", state:" + state + ")";
    }
}
