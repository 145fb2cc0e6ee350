package app.routing;

import java.io.Serializable;

/**
 * Field headers only. The two struct headers with id 0 are equal, and each is its own object.
 */
public final class ServiceInfoDesc implements Serializable {
  // Field headers: (type code, field id)
  public static final be.c_2 BOOL_1 = new be.c_2((byte) 2, (short) 1);
  public static final be.c_2 STRUCT_0 = new be.c_2((byte) 12, (short) 0);
  public static final be.c_2 STRUCT_0_B = new be.c_2((byte) 12, (short) 0);
}
