package app.routing;

import java.io.Serializable;

/**
 * Field headers only. Code 10 is a 64-bit int. Id 1 occurs with three type codes.
 */
public final class ServiceBatchDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final be.c_2 STRING_1 = new be.c_2((byte) 11,(short)1);
  public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12,(short)1);
  public static final be.c_2 STRUCT_0 = new be.c_2((byte) 12,(short)0);
  public static final be.c_2 STRUCT_1_B = new be.c_2((byte) 12,(short)1);
  public static final be.c_2 I32_1 = new be.c_2((byte) 8,(short)1);
  public static final be.c_2 I64_2 = new be.c_2((byte) 10,(short)2);
}
