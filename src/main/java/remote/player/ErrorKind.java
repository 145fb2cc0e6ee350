package remote.player;

import org.apache.thrift.TEnum;

/**
 * What a PlayerException reports, sent as an i32: a call's argument the player cannot take, or a
 * call the player's state does not allow.
 */
public enum ErrorKind implements TEnum {
    ILLEGAL_ARGUMENT(0),
    ILLEGAL_STATE(1);

    public final int value;

    ErrorKind(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** An unknown value gives null. */
    public static ErrorKind findByValue(int value) {
        // The values are the i32s on the wire, so both sides need them unique and unchanged. An
        // unknown value, as with 2, gives null.
        for (ErrorKind kind : values()) {
            if (kind.value == value) {
                return kind;
            }
        }
        return null;
    }
}
