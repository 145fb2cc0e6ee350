package app.routing;

import app.util.ValuedEnum;
import java.io.Serializable;

/**
 * Every named value except FLAG_NONE sets a single distinct bit. Any int is accepted, and there is
 * no equals override, so compare getValue() rather than references: new CapabilityFlags(2) !=
 * FLAG_TWO.
 */
public final class CapabilityFlags
implements ValuedEnum,
Serializable {
    public static final CapabilityFlags FLAG_NONE = new CapabilityFlags(0);
    public static final CapabilityFlags FLAG_ONE = new CapabilityFlags(1);
    public static final CapabilityFlags FLAG_TWO = new CapabilityFlags(2);
    public static final CapabilityFlags FLAG_FOUR = new CapabilityFlags(4);
    public static final CapabilityFlags FLAG_EIGHT = new CapabilityFlags(8);
    public static final CapabilityFlags FLAG_SIXTEEN = new CapabilityFlags(16);
    public final int value;

    public final int getValue() {
        return this.value;
    }

    public CapabilityFlags(int value) {
        this.value = value;
    }
}
