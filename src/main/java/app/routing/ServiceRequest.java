package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Same layout and reading as ServiceQuery. A null field means it was absent.
 */
public final class ServiceRequest implements Serializable {
  // Fields
  public ServiceInfo service;
  public List<String> names;

  public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12, (short) 1);
  public static final be.c_2 LIST_2 = new be.c_2((byte) 15, (short) 2);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(be.h_2 reader) throws ae.g_2 {
    // Opens the struct. The matching close only happens at the stop marker.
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
              // The elements are read as strings without checking the element type in the header.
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
        default:
          be.k_2.a(reader, schemefld.a);
          break;
      }
      reader.g();
    }
  }
}
