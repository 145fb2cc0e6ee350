package app.routing;

import java.io.Serializable;

public final class RouteDescriptor implements Serializable {

    /**
     * These field descriptors pair a type code with a field id; FIELD_TWO_DESC and
     * FIELD_THREE_DESC share id 1.
     */
    public static final be.c_2 FIELD_ONE_DESC = new be.c_2((byte) 12, (short) 0);
    public static final be.c_2 FIELD_TWO_DESC = new be.c_2((byte) 12, (short) 1);
    public static final be.c_2 FIELD_THREE_DESC = new be.c_2((byte) 12, (short) 1);
}
