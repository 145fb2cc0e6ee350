/*
 * Holds one decoded service record: name (id 1) and type (id 2) as strings, port (id 3, i32),
 * priority (id 4, i16) and ttl (id 5, i32). The three numbers are primitives, so isSet tracks
 * whether each was given: index 0 port, 1 priority, 2 ttl. The strings show absence by staying
 * null. read sets a slot only when its field arrives with the expected type.
 */
package app.routing;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

import java.io.Serializable;

public final class ServiceRecord implements Serializable {

  // Fields
  public short priority;
  public String name;
  public int port;
  public String type;
  public int ttl;

  /** Empty constructor */
  public ServiceRecord() {
    isSet = new boolean[3];
  }

  /**
   * Marks all three numeric slots as given whatever the values; for example, port 0 still counts
   * as set.
   */
  public ServiceRecord(String name, String type, int port, short priority, int ttl) {
    isSet = new boolean[3];

    this.name = name;
    this.type = type;
    this.port = port;
    isSet[0] = true;
    this.priority = priority;
    isSet[1] = true;
    this.ttl = ttl;
    isSet[2] = true;
  }

  /** Fieldset to track set and unset fields */
  public boolean[] isSet;

  // Field headers: (type code, field id)
  public static final TField STRING_1 = new TField("", (byte) 11, (short) 1);
  /**
   * Headers matching read's checks: strings at ids 1 and 2, i32 at 3, i16 (type 6) at 4, i32 at 5.
   */
  public static final TField STRING_2 = new TField("", (byte) 11, (short) 2);
  public static final TField I32_3 = new TField("", (byte) 8, (short) 3);
  public static final TField I16_4 = new TField("", (byte) 6, (short) 4);
  public static final TField I32_5 = new TField("", (byte) 8, (short) 5);
  /**
   * These four are final and get their values once in the static block below.
   */
  public static final TField FIELD_ONE_DESC;
  public static final TField FIELD_TWO_DESC;
  public static final TField FIELD_THREE_DESC;
  public static final TField FIELD_FOUR_DESC;

  static {
    FIELD_ONE_DESC = new TField("", (byte) 12, (short) 1);
    FIELD_TWO_DESC = new TField("", (byte) 2, (short) 2);
    // String type at id 0.
    FIELD_THREE_DESC = new TField("", (byte) 11, (short) 0);
    // Same struct type and id as FIELD_ONE_DESC.
    FIELD_FOUR_DESC = new TField("", (byte) 12, (short) 1);
  }

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(TProtocol reader) throws TException {
    reader.readStructBegin();
    for (; ; ) {
      TField schemefld = reader.readFieldBegin();
      if (schemefld.type == 0) {
        reader.readStructEnd();
        return;
      }
      switch (schemefld.id) {
        case 1: // NAME
          if (schemefld.type == 11) {
            name = reader.readString();
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 2: // TYPE
          if (schemefld.type == 11) {
            type = reader.readString();
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 3: // PORT
          // Port maps to isSet[0], not 3, because isSet counts only the numeric fields: port,
          // priority, ttl.
          if (schemefld.type == 8) {
            port = reader.readI32();
            isSet[0] = true;
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 4: // PRIORITY
          // A field 4 sent as i32 (type 8) instead of i16 is skipped, leaving priority and
          // isSet[1] unchanged.
          if (schemefld.type == 6) {
            priority = reader.readI16();
            isSet[1] = true;
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 5: // TTL
          if (schemefld.type == 8) {
            ttl = reader.readI32();
            isSet[2] = true;
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        default:
          TProtocolUtil.skip(reader, schemefld.type);
          break;
      }
      reader.readFieldEnd();
    }
  }
}
