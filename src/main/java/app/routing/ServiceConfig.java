/*
 * Declares four Thrift field descriptors with empty names: two strings (byte 11) with id 1 and two
 * lists (byte 15) with id 0. The class has no instance fields.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class ServiceConfig implements Serializable {
  public static final TField FIELD_ONE_DESC = new TField("", (byte) 11, (short) 1);

  public static final TField FIELD_TWO_DESC = new TField("", (byte) 15, (short) 0);

  public static final TField FIELD_THREE_DESC = new TField("", (byte) 15, (short) 0);

  public static final TField FIELD_FOUR_DESC = new TField("", (byte) 11, (short) 1);
}
