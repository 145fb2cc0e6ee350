package app.routing;

import java.io.Serializable;

public final class ServiceConfig implements Serializable {
  /**
   * FIELD_ONE_DESC and FIELD_FOUR_DESC are identical, as are FIELD_TWO_DESC and FIELD_THREE_DESC.
   */
  public static final be.c_2 FIELD_ONE_DESC = new be.c_2((byte) 11, (short) 1);

  public static final be.c_2 FIELD_TWO_DESC = new be.c_2((byte) 15, (short) 0);

  public static final be.c_2 FIELD_THREE_DESC = new be.c_2((byte) 15, (short) 0);

  public static final be.c_2 FIELD_FOUR_DESC = new be.c_2((byte) 11, (short) 1);
}
