/*
 * Field header constants pairing Thrift type codes (11 string, 12 struct, 8 i32, 10 i64) with
 * field ids.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class ServiceBatchDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final TField STRING_1 = new TField("", (byte) 11,(short)1);
  public static final TField STRUCT_1 = new TField("", (byte) 12,(short)1);
  public static final TField STRUCT_0 = new TField("", (byte) 12,(short)0);
  /**
   * Same type and id as STRUCT_1, so the two write identical headers.
   */
  public static final TField STRUCT_1_B = new TField("", (byte) 12,(short)1);
  public static final TField I32_1 = new TField("", (byte) 8,(short)1);
  public static final TField I64_2 = new TField("", (byte) 10,(short)2);
}
