package app.routing;

import java.io.Serializable;

/**
 * Field headers only. STRUCT_0 and STRUCT_0_B are equal in value.
 */
public final class ServiceReplyDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final be.c_2 STRUCT_0 = new be.c_2((byte) 12,(short)0);
  public static final be.c_2 STRING_1 = new be.c_2((byte) 11,(short)1);
  public static final be.c_2 STRUCT_0_B = new be.c_2((byte) 12,(short)0);
  public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12,(short)1);
}
