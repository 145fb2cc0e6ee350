/*
 * Decodes a reply holding a ServiceInfo (id 1), a list of strings (id 2) and a boolean enabled (id
 * 3). Only enabled is a primitive, so isSet has one slot, index 0, for it, while the reference
 * members show absence as null. read walks fields to the stop marker and skips unknown ids and
 * mistyped fields. The full constructor marks enabled as given.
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

public final class ServiceReply implements Serializable {
  // Fields
  public ServiceInfo service;
  public List<String> names;
  public boolean enabled;

  public ServiceReply() {
    isSet = new boolean[1];
  }

  /**
   * Marks enabled as given even when it is false; service and names are stored by reference.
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

  public static final TField STRUCT_1 = new TField("", (byte) 12, (short) 1);
  public static final TField LIST_2 = new TField("", (byte) 15, (short) 2);
  public static final TField BOOL_3 = new TField("", (byte) 2, (short) 3);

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
        case 1: // SERVICE
          if (schemefld.type == 12) {
            service = new ServiceInfo();
            service.read(reader);
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 2: // NAMES
          if (schemefld.type == 15) {
            {
              TList _list = reader.readListBegin();
              // The header's size decides how many strings follow; a repeated id 2 keeps only the
              // last list.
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
        case 3: // ENABLED
          if (schemefld.type == 2) {
            // isSet[0] distinguishes an enabled of false that was received from one never sent,
            // since both leave enabled false.
            enabled = reader.readBool();
            isSet[0] = true;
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
