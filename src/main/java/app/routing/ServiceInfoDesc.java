/*
 * Field header constants: a bool at id 1, and struct headers at id 0.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class ServiceInfoDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final TField BOOL_1 = new TField("", (byte) 2, (short) 1);
  public static final TField STRUCT_0 = new TField("", (byte) 12, (short) 0);
  /**
   * Identical type and id to STRUCT_0.
   */
  public static final TField STRUCT_0_B = new TField("", (byte) 12, (short) 0);
}
