/*
 * Field header constants: a string at id 1, and struct headers at ids 0 and 1.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class ServiceRequestDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final TField STRING_1 = new TField("", (byte) 11,(short)1);
  public static final TField STRUCT_0 = new TField("", (byte) 12,(short)0);
  public static final TField STRUCT_1 = new TField("", (byte) 12,(short)1);
}
