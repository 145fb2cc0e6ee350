package app.routing;

import org.apache.thrift.TEnum;
import java.io.Serializable;

/**
 * Every named value except EMPTY_FLAGS sets a single distinct bit. Any int is accepted, and there is
 * no equals override, so compare getValue() rather than references: new CapabilityFlags(2) !=
 * REQUIRE_DEVICE.
 */
public final class CapabilityFlags
implements TEnum,
Serializable {
    public static final CapabilityFlags EMPTY_FLAGS = new CapabilityFlags(0);
    public static final CapabilityFlags REQUIRE_DEVICE_CONN_INFO = new CapabilityFlags(1);
    public static final CapabilityFlags REQUIRE_DEVICE = new CapabilityFlags(2);
    public static final CapabilityFlags CONNECTABLE_WHILE_SLEEPING = new CapabilityFlags(4);
    public static final CapabilityFlags REQUIRE_SYMMETRIC_DISCOVERY = new CapabilityFlags(8);
    public static final CapabilityFlags HIGH_BANDWIDTH = new CapabilityFlags(16);
    public static final CapabilityFlags ALLOW_APP_CONNECTION = new CapabilityFlags(32);
    public static final CapabilityFlags BRIDGE_FLAG = new CapabilityFlags(64);
    public final int value;

    public final int getValue() {
        return this.value;
    }

    public CapabilityFlags(int value) {
        this.value = value;
    }
}
