package app.routing;

import java.io.Serializable;

/**
 * Field headers only. Ids 0 and 1 appear with several type codes.
 */
public final class PageResultDesc implements Serializable {

  // Field headers: (type code, field id)
  public static final be.c_2 STRUCT_0 = new be.c_2((byte) 12, (short) 0);
  public static final be.c_2 LIST_1 = new be.c_2((byte) 15, (short) 1);
  public static final be.c_2 LIST_0 = new be.c_2((byte) 15, (short) 0);
  public static final be.c_2 STRING_1 = new be.c_2((byte) 11, (short) 1);
  public static final be.c_2 STRING_2 = new be.c_2((byte) 11, (short) 2);
  public static final be.c_2 BOOL_3 = new be.c_2((byte) 2, (short) 3);
  public static final be.c_2 BOOL_4 = new be.c_2((byte) 2, (short) 4);
  public static final be.c_2 STRING_5 = new be.c_2((byte) 11, (short) 5);
}
