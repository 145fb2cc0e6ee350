/*
 * Holds a decoded three-part result: a boolean at field 1, an int count at field 2 and a list of
 * strings at field 3. The primitives can't be null, so isSet tracks them: index 0 for flag, index
 * 1 for count. items needs no slot because it stays null when absent. read fills the members from
 * a protocol, while the constructors either leave everything unset or mark both primitives given.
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

public final class PageResult implements Serializable {

  // Fields
  public boolean flag;
  public int count;
  public List<String> items;

  /**
   * Marks both primitives as given whatever their values, and stores items by reference as a raw
   * List.
   */
  public PageResult(int count, List items, boolean flag) {
    isSet = new boolean[2];

    this.flag = flag;
    isSet[0] = true;
    this.count = count;
    isSet[1] = true;
    this.items = items;
  }

  /** Empty constructor */
  public PageResult() {
    isSet = new boolean[2];
  }

  /** Fieldset to track set and unset fields */
  public boolean[] isSet;

  /**
   * Headers matching what read checks: bool (type 2) at id 1, i32 (type 8) at id 2, list (type 15)
   * at id 3.
   */
  public static final TField BOOL_1 = new TField("", (byte) 2, (short) 1);
  public static final TField I32_2 = new TField("", (byte) 8, (short) 2);
  public static final TField LIST_3 = new TField("", (byte) 15, (short) 3);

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
        case 1: // BOOL_RESULT
          // The flag turns true only when a correctly typed field arrives; a mistyped field 1
          // leaves both flag and isSet[0] unchanged.
          if (schemefld.type == 2) {
            flag = reader.readBool();
            isSet[0] = true;
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 2: // I32_RESULT
          if (schemefld.type == 8) {
            count = reader.readI32();
            isSet[1] = true;
          } else {
            TProtocolUtil.skip(reader, schemefld.type);
          }
          break;
        case 3: // LIST_RESULT
          if (schemefld.type == 15) {
            {
              // The list header gives the element count up front; for example a size of 3 reads
              // exactly three strings with readString before readListEnd.
              TList _list = reader.readListBegin();
              // A fresh list replaces any earlier one, so a repeated id 3 keeps only the last
              // list, and a size of 0 gives an empty, non-null list.
              items = new ArrayList<String>(_list.size);
              for (int _i = 0; _i < _list.size; _i++) {
                String _elem = reader.readString();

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
