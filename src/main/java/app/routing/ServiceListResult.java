package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for a list of Device structs. A null list means the field was absent.
 */
public final class ServiceListResult implements Serializable {
// Fields
  public List<Device> items;

	public static final be.c_2 LIST_1 = new be.c_2((byte) 15,(short)1);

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
        case 1: // ITEMS
          if (schemefld.a == 15) {
            {
              be.e_2 _list = reader.k();
              items = new ArrayList<Device>(_list.b);
              for(int _i=0; _i<_list.b; _i++) {
                // A fresh Device is made for each element, so no element state is shared.
                Device _elem= new Device();
                _elem.read(reader);

                items.add(_elem);
              }
              // The list close comes after all elements have been read.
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
