/*
 * Field header constants, each pairing a Thrift type code (12 struct, 15 list, 11 string, 2 bool)
 * with a field id.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class PageResultDesc implements Serializable {

  // Field headers: (type code, field id)
  public static final TField STRUCT_0 = new TField("", (byte) 12, (short) 0);
  public static final TField LIST_1 = new TField("", (byte) 15, (short) 1);
  /**
   * Same list type as LIST_1 but field id 0 instead of 1.
   */
  public static final TField LIST_0 = new TField("", (byte) 15, (short) 0);
  public static final TField STRING_1 = new TField("", (byte) 11, (short) 1);
  public static final TField STRING_2 = new TField("", (byte) 11, (short) 2);
  public static final TField BOOL_3 = new TField("", (byte) 2, (short) 3);
  public static final TField BOOL_4 = new TField("", (byte) 2, (short) 4);
  public static final TField STRING_5 = new TField("", (byte) 11, (short) 5);
}
