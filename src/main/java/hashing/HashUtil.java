package hashing;

import androidx.core.util.ObjectsCompat;

/** androidx.core's ObjectsCompat (a final class) under the name the copied session classes use. */
public final class HashUtil {
    private HashUtil() {
    }

    public static int hash(Object... values) {
        return ObjectsCompat.hash(values);
    }
}
