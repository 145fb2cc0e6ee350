package media;

/**
 * A player's state as a code: 1 to 7 are the remote player's StatusField values FIELD_1 to FIELD_7,
 * 8 is any other state.
 */
public final class DeviceStatus {
    public final int code;

    public DeviceStatus(int code) {
        // No range check: any int is kept as given.
        this.code = code;
    }
}
