package remote.player;

import org.apache.thrift.TEnum;

/**
 * How seek's position is taken, sent as an i32: Absolute as a target position, Relative as an
 * offset from the current one.
 */
public enum RemoteSeekMode implements TEnum {
    Absolute(0),
    Relative(1);

    public final int value;

    RemoteSeekMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** An unknown value gives null. */
    public static RemoteSeekMode findByValue(int value) {
        for (RemoteSeekMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
