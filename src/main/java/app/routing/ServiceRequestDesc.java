package app.routing;

import java.io.Serializable;

/**
 * Field headers only. STRUCT_1 shares its id with STRING_1 and differs in type code.
 */
public final class ServiceRequestDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final be.c_2 STRING_1 = new be.c_2((byte) 11,(short)1);
  public static final be.c_2 STRUCT_0 = new be.c_2((byte) 12,(short)0);
  public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12,(short)1);
}
