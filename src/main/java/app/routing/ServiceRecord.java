package app.routing;

import java.io.Serializable;

/**
 * Struct of a service endpoint. Only the three numeric fields have isSet flags; the two strings
 * count as set when they are non-null.
 */
public final class ServiceRecord implements Serializable {

  // Fields
  public short priority;
  public String name;
  public int port;
  public String type;
  public int ttl;

  /** Empty constructor */
  public ServiceRecord() {
    // Slots: 0 = port, 1 = priority, 2 = ttl.
    isSet = new boolean[3];
  }

  public ServiceRecord(String name, String type, int port, short priority, int ttl) {
    isSet = new boolean[3];

    this.name = name;
    this.type = type;
    this.port = port;
    // Flag 0 tracks port, whatever order the fields are assigned in.
    isSet[0] = true;
    this.priority = priority;
    isSet[1] = true;
    this.ttl = ttl;
    isSet[2] = true;
  }

  /** Fieldset to track set and unset fields */
  public boolean[] isSet;

  // Field headers: (type code, field id)
  public static final be.c_2 STRING_1 = new be.c_2((byte) 11, (short) 1);
  public static final be.c_2 STRING_2 = new be.c_2((byte) 11, (short) 2);
  public static final be.c_2 I32_3 = new be.c_2((byte) 8, (short) 3);
  public static final be.c_2 I16_4 = new be.c_2((byte) 6, (short) 4);
  public static final be.c_2 I32_5 = new be.c_2((byte) 8, (short) 5);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(be.h_2 reader) throws ae.g_2 {
    reader.t();
    for (; ; ) {
      be.c_2 schemefld = reader.f();
      // Type 0 is the stop marker. It ends the struct, so the field id is never looked at.
      if (schemefld.a == 0) {
        reader.u();
        return;
      }
      switch (schemefld.b) {
        case 1: // NAME
          if (schemefld.a == 11) {
            name = reader.s();
          } else {
            // A field with a known id but the wrong type is skipped by its type and keeps its
            // earlier value.
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 2: // TYPE
          if (schemefld.a == 11) {
            type = reader.s();
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 3: // PORT
          if (schemefld.a == 8) {
            port = reader.i();
            isSet[0] = true;
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 4: // PRIORITY
          if (schemefld.a == 6) {
            priority = reader.h();
            isSet[1] = true;
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 5: // TTL
          if (schemefld.a == 8) {
            ttl = reader.i();
            isSet[2] = true;
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        default:
          be.k_2.a(reader, schemefld.a);
          break;
      }
      // Closes the field. This is needed before the next header can be read.
      reader.g();
    }
  }
}
