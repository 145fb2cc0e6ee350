/*
 * Declares only three Thrift struct-typed (byte 12) field descriptors with empty names and ids 0,
 * 1 and 1. The class has no instance state.
 */
package app.routing;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class RouteDescriptor implements Serializable {

    public static final TField FIELD_ONE_DESC = new TField("", (byte) 12, (short) 0);
    public static final TField FIELD_TWO_DESC = new TField("", (byte) 12, (short) 1);
    public static final TField FIELD_THREE_DESC = new TField("", (byte) 12, (short) 1);
}
