package app.util;

/**
 * Encoding helpers of the connection layer.
 */
public final class EncodingUtil {
    private static final byte[] BASE64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    /**
     * Writes the Base64 characters of len (0 to 3) bytes of in, from off, into out at outOff,
     * without padding: 1 byte gives 2 characters, 2 give 3, 3 give 4.
     */
    public static void encodeChunk(byte[] in, int off, int len, byte[] out, int outOff) {
        // Zero or negative len writes nothing and leaves out untouched.
        if (len <= 0) {
            return;
        }
        int bits = (in[off] & 0xff) << 16;
        if (len > 1) {
            bits |= (in[off + 1] & 0xff) << 8;
        }
        if (len > 2) {
            bits |= in[off + 2] & 0xff;
        }
        // Writes len + 1 characters. For example, the single byte 0x4D gives bits 0x4D0000 and the
        // characters "TQ".
        for (int i = 0; i <= len; i++) {
            out[outOff + i] = BASE64[(bits >> (18 - 6 * i)) & 0x3f];
        }
    }

    /**
     * The explorer that found devices over a channel, as a peer knows it: "inet" is mDNS
     * ("mdns"), "cloud" is "tcomm"; null for other channels.
     */
    public static String convert(String channel) {
        // The literal is the receiver, so a null channel returns null rather than throwing.
        if ("inet".equals(channel)) {
            return "mdns";
        }
        if ("cloud".equals(channel)) {
            return "tcomm";
        }
        return null;
    }
}
