package m5;

/** Glide's Preconditions (a final class) under the name the copied classes use. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T arg) {
        return com.bumptech.glide.util.Preconditions.checkNotNull(arg);
    }
}
