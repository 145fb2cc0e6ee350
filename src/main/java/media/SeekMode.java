package media;

/**
 * Absolute seeks to a position, Relative moves by an offset from the current one.
 */
public enum SeekMode {
    /**
     * The declaration order fixes ordinal() and compareTo, so reordering the constants changes
     * both.
     */
    Absolute,
    Relative
}
