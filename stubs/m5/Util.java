// Compile-only stand-in for Glide internals that the served library keeps private (not subclassable
// or not visible) as the orphan copies in app.imagecache, app.transform and filedata name them. No job runs them.
package m5;

/** Util: the hex digits and the SHA-256 hex buffer (64 chars). */
public final class Util {
    public static final char[] HEX_CHAR_ARRAY = "0123456789abcdef".toCharArray();
    public static final char[] SHA_256_CHARS = new char[64];

    private Util() {
    }
}
