/*
 * Holds a loaded media's name and id strings and moves them to and from their Thrift struct; read
 * takes only string fields with the expected ids and skips anything else, and write emits only
 * non-null strings.
 */
package remote.player;

import java.io.Serializable;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Wire struct of the media a player has loaded: 1 name (string), 2 id (string); null strings are
 * not written.
 */
public final class RemoteMediaInfo implements Serializable {
    public static final TStruct STRUCT_DESC = new TStruct("RemoteMediaInfo");
    public static final TField NAME_FIELD = new TField("name", (byte) 11, (short) 1);
    public static final TField ID_FIELD = new TField("id", (byte) 11, (short) 2);

    public String name;
    public String id;

    public RemoteMediaInfo() {
    }

    public RemoteMediaInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Values are assigned in arrival order, so a repeated id overwrites the earlier value.
     */
    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField f = in.readFieldBegin();
            if (f.type == 0) {
                break;
            }
            // A name sent as another type, say id 1 with type 8, is skipped and name keeps its
            // prior value.
            if (f.id == 1 && f.type == 11) {
                name = in.readString();
            } else if (f.id == 2 && f.type == 11) {
                id = in.readString();
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(STRUCT_DESC);
        if (name != null) {
            out.writeFieldBegin(NAME_FIELD);
            out.writeString(name);
            out.writeFieldEnd();
        }
        if (id != null) {
            out.writeFieldBegin(ID_FIELD);
            out.writeString(id);
            out.writeFieldEnd();
        }
        // The stop marker is written even with both strings null, giving an empty struct that read
        // accepts.
        out.writeFieldStop();
        out.writeStructEnd();
    }
}
