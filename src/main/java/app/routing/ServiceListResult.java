/*
 * Decodes a struct whose one known field, id 1, is a list of Device structs. read walks the fields
 * to the stop marker and reads the list's declared number of elements, each into a new Device that
 * consumes its own nested struct. Other ids, and a field 1 that isn't a list, are skipped, leaving
 * items null.
 */
package app.routing;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ServiceListResult implements Serializable {
// Fields
  public List<Device> items;

	public static final TField LIST_1 = new TField("", (byte) 15,(short)1);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(TProtocol reader)
      throws TException
  {
    reader.readStructBegin();
    for (;;) {
      TField schemefld = reader.readFieldBegin();
      if(schemefld.type == 0) {
        reader.readStructEnd();
        return;
      }
      switch(schemefld.id)
      {
        case 1: // ITEMS
          if (schemefld.type == 15) {
            {
              TList _list = reader.readListBegin();
              // For example, a header of size 2 creates two Devices read in turn, so items keeps
              // wire order; size 0 gives an empty list.
              items = new ArrayList<Device>(_list.size);
              for(int _i=0; _i<_list.size; _i++) {
                Device _elem= new Device();
                _elem.read(reader);

                items.add(_elem);
              }
              reader.readListEnd();
            }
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
