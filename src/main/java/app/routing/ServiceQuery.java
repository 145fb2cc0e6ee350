/*
 * Decodes a struct holding a ServiceInfo at field 1 and a list of strings at field 2. read loops
 * over field headers until the stop marker. It builds a new ServiceInfo or list as each field
 * arrives and skips unknown ids and wrong types. Missing fields leave the reference members null.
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

public final class ServiceQuery implements Serializable {
  // Fields
  public ServiceInfo service;
  public List<String> names;

  public static final TField STRUCT_1 = new TField("", (byte) 12, (short) 1);
  public static final TField LIST_2 = new TField("", (byte) 15, (short) 2);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(TProtocol reader)
      throws TException
  {
    reader.readStructBegin();
    for (;;) {
      TField schemefld = reader.readFieldBegin();
      // Type 0 ends the struct.
      if(schemefld.type == 0) {
        reader.readStructEnd();
        return;
      }
      switch(schemefld.id)
      {
        case 1: // SERVICE
          if (schemefld.type == 12) {
            service = new ServiceInfo();
            // The nested read stops at ServiceInfo's own stop marker, so this loop resumes at the
            // next field of the outer struct.
            service.read(reader);
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 2: // NAMES
          if (schemefld.type == 15) {
            {
              TList _list = reader.readListBegin();
              // A repeated id 2 replaces the earlier list; a header size of 0 gives an empty list.
              names = new ArrayList<String>(_list.size);
              for(int _i=0; _i<_list.size; _i++) {
                String  _elem= reader.readString();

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
