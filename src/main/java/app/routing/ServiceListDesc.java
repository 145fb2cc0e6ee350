/*
 * Field header constants pairing Thrift type codes (12 struct, 15 list) with field ids 0 and 1.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class ServiceListDesc implements Serializable {

  // Field headers: (type code, field id)
  public static final TField STRUCT_0 = new TField("", (byte) 12,(short)0);
  public static final TField STRUCT_1 = new TField("", (byte) 12,(short)1);
  public static final TField LIST_0 = new TField("", (byte) 15,(short)0);
}
