/*
 * Decodes a request struct with a ServiceInfo at field 1 and a list of strings at field 2. read
 * consumes headers until the stop marker, creating the nested object or list as each field
 * arrives. Unknown ids and mistyped fields are skipped, so the matching member stays null.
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

public final class ServiceRequest implements Serializable {
  // Fields
  public ServiceInfo service;
  public List<String> names;

  public static final TField STRUCT_1 = new TField("", (byte) 12, (short) 1);
  public static final TField LIST_2 = new TField("", (byte) 15, (short) 2);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(TProtocol reader) throws TException {
    reader.readStructBegin();
    for (; ; ) {
      TField schemefld = reader.readFieldBegin();
      // Type 0 is the stop marker; read returns here.
      if (schemefld.type == 0) {
        reader.readStructEnd();
        return;
      }
      switch (schemefld.id) {
        case 1: // SERVICE
          if (schemefld.type == 12) {
            service = new ServiceInfo();
            // ServiceInfo consumes its nested struct through its own stop marker.
            service.read(reader);
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 2: // NAMES
          if (schemefld.type == 15) {
            {
              TList _list = reader.readListBegin();
              // A size of 0 gives an empty list, and a repeated id 2 replaces the earlier list.
              names = new ArrayList<String>(_list.size);
              for (int _i = 0; _i < _list.size; _i++) {
                String _elem = reader.readString();

                names.add(_elem);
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
