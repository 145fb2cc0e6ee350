package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result with a flag, a count and a list. Only the two primitives have flags.
 */
public final class PageResult implements Serializable {

  // Fields
  public boolean flag;
  public int count;
  public List<String> items;

  /**
   * Takes a raw List, so the element type is not checked when it is assigned.
   */
  public PageResult(int count, List items, boolean flag) {
    // Slot 0 = flag, slot 1 = count. The list has no slot.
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

  public static final be.c_2 BOOL_1 = new be.c_2((byte) 2, (short) 1);
  public static final be.c_2 I32_2 = new be.c_2((byte) 8, (short) 2);
  public static final be.c_2 LIST_3 = new be.c_2((byte) 15, (short) 3);

  // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
  public final void read(be.h_2 reader) throws ae.g_2 {
    reader.t();
    for (; ; ) {
      be.c_2 schemefld = reader.f();
      if (schemefld.a == 0) {
        reader.u();
        return;
      }
      switch (schemefld.b) {
        case 1: // BOOL_RESULT
          // Flag 0 is set only when a field of type bool is read.
          if (schemefld.a == 2) {
            flag = reader.c();
            isSet[0] = true;
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 2: // I32_RESULT
          if (schemefld.a == 8) {
            count = reader.i();
            isSet[1] = true;
          } else {
            be.k_2.a(reader, schemefld.a);
          }
          break;
        case 3: // LIST_RESULT
          if (schemefld.a == 15) {
            {
              be.e_2 _list = reader.k();
              // A list header that reports 0 gives an empty list rather than null.
              items = new ArrayList<String>(_list.b);
              for (int _i = 0; _i < _list.b; _i++) {
                String _elem = reader.s();

                items.add(_elem);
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
