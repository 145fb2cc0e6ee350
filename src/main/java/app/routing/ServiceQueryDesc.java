package app.routing;

import java.io.Serializable;

/**
 * Field headers only. Id 0 is shared by the struct and bool headers.
 */
public final class ServiceQueryDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final be.c_2 STRUCT_0 = new be.c_2((byte) 12,(short)0);
  public static final be.c_2 BOOL_0 = new be.c_2((byte) 2,(short)0);
  public static final be.c_2 STRING_1 = new be.c_2((byte) 11,(short)1);
}
