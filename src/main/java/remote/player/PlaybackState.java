package remote.player;

import org.apache.thrift.TEnum;

/**
 * The condition the player plays in, sent as an i32. VALUE_1 is the plain one (the adapter takes
 * anything but VALUE_2 to VALUE_4 as VALUE_1).
 */
public enum PlaybackState implements TEnum {
    VALUE_1(1),
    VALUE_2(2),
    VALUE_3(3),
    VALUE_4(4);

    public final int value;

    PlaybackState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** An unknown value gives null. */
    public static PlaybackState findByValue(int value) {
        // The values 1 to 4 are the i32s on the wire. Any other value, 0 included, gives null.
        for (PlaybackState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }
}
