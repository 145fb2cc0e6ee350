package app.routing;

import java.io.Serializable;

public final class ServiceRecord implements Serializable {
    public static final be.c_2 FIELD_ONE_DESC;
    public static final be.c_2 FIELD_TWO_DESC;
    public static final be.c_2 FIELD_THREE_DESC;
    public static final be.c_2 FIELD_FOUR_DESC;

    static {
        // FIELD_ONE_DESC and FIELD_FOUR_DESC carry the same type code and id, so they cannot be
        // told apart on the wire.
        FIELD_ONE_DESC = new be.c_2((byte) 12, (short) 1);
        FIELD_TWO_DESC = new be.c_2((byte) 2, (short) 2);
        FIELD_THREE_DESC = new be.c_2((byte) 11, (short) 0);
        FIELD_FOUR_DESC = new be.c_2((byte) 12, (short) 1);
    }
}
