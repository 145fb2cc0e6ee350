package remote.player;

import org.apache.thrift.TEnum;

/**
 * The player's state, sent as an i32. The adapter hands FIELD_n on as status code n.
 */
public enum StatusField implements TEnum {
    /** No media source. */
    FIELD_1(1),
    /** Preparing the source. */
    FIELD_2(2),
    /** Source loaded, not playing. */
    FIELD_3(3),
    /** Playing. */
    FIELD_4(4),
    /** Paused. */
    FIELD_5(5),
    /** Seeking. */
    FIELD_6(6),
    /** Played to the end. */
    FIELD_7(7);

    public final int value;

    StatusField(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** An unknown value gives null. */
    public static StatusField findByValue(int value) {
        for (StatusField field : values()) {
            if (field.value == value) {
                return field;
            }
        }
        return null;
    }
}
