package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Struct holding a service and a list of names. It has no isSet flags, so null means the field was
 * not read.
 */
public final class ServiceQuery implements Serializable {
  // Fields
  public ServiceInfo service;
  public List<String> names;

  /**
   * Code 12 is a nested struct and 15 is a list.
   */
  public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12, (short) 1);
  public static final be.c_2 LIST_2 = new be.c_2((byte) 15, (short) 2);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(be.h_2 reader)
      throws ae.g_2
  {
    reader.t();
    for (;;) {
      be.c_2 schemefld = reader.f();
      if(schemefld.a == 0) {
        reader.u();
        return;
      }
      switch(schemefld.b)
      {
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
              // The list header gives the element count. The capacity and the loop use that count,
              // so a count of 0 gives an empty, non-null list.
              be.e_2 _list = reader.k();
              names = new ArrayList<String>(_list.b);
              for(int _i=0; _i<_list.b; _i++) {
                String  _elem= reader.s();

                names.add(_elem);
              }
              // Closes the list. The element count alone does not end it.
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
