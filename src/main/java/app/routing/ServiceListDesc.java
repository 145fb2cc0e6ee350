package app.routing;

import java.io.Serializable;

/**
 * Field headers only. Ids 0 and 1 appear with the struct and list type codes.
 */
public final class ServiceListDesc implements Serializable {

  // Field headers: (type code, field id)
  public static final be.c_2 STRUCT_0 = new be.c_2((byte) 12,(short)0);
  public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12,(short)1);
  public static final be.c_2 LIST_0 = new be.c_2((byte) 15,(short)0);
}
