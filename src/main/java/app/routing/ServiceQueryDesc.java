/*
 * Field header constants: a struct and a bool at id 0, and a string at id 1.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class ServiceQueryDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final TField STRUCT_0 = new TField("", (byte) 12,(short)0);
  public static final TField BOOL_0 = new TField("", (byte) 2,(short)0);
  public static final TField STRING_1 = new TField("", (byte) 11,(short)1);
}
