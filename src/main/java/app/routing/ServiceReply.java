package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply struct. Only enabled has a flag, because a primitive false can't show whether the field
 * was sent.
 */
public final class ServiceReply implements Serializable {
  // Fields
  public ServiceInfo service;
  public List<String> names;
  public boolean enabled;

  public ServiceReply() {
    isSet = new boolean[1];
  }

  /**
   * Marks enabled as set even though service and names may be null.
   */
  public ServiceReply(ServiceInfo service, List<String> names, boolean enabled) {
    this.isSet = new boolean[1];
    this.service = service;
    this.names = names;
    this.enabled = enabled;
    this.isSet[0] = true;
  }

  /** Fieldset to track set and unset fields */
  public boolean[] isSet;

  public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12, (short) 1);
  public static final be.c_2 LIST_2 = new be.c_2((byte) 15, (short) 2);
  public static final be.c_2 BOOL_3 = new be.c_2((byte) 2, (short) 3);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(be.h_2 reader) throws ae.g_2 {
    // Fields left out of the input keep their constructor values, including a flag that the
    // constructor already set.
    reader.t();
    for (; ; ) {
      be.c_2 schemefld = reader.f();
      if (schemefld.a == 0) {
        reader.u();
        return;
      }
      switch (schemefld.b) {
        case 1: // SERVICE
          if (schemefld.a == 12) {
            service = new ServiceInfo();
            service.read(reader);
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 2: // NAMES
          if (schemefld.a == 15) {
            {
              // The element count sets both the capacity and the loop bound. An empty list still
              // replaces names.
              be.e_2 _list = reader.k();
              names = new ArrayList<String>(_list.b);
              for (int _i = 0; _i < _list.b; _i++) {
                String _elem = reader.s();

                names.add(_elem);
              }
              reader.l();
            }
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 3: // ENABLED
          // Code 2 is bool. Flag 0 is set only when the field's type matches.
          if (schemefld.a == 2) {
            enabled = reader.c();
            isSet[0] = true;
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        default:
          be.k_2.a(reader, schemefld.a);
          break;
      }
      reader.g();
    }
  }
}
