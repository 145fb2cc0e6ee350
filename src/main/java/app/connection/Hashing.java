package app.connection;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.security.EncryptionException;
import app.util.EncodingUtil;

/** Provides methods for hashing, Base64 encoding and random number generation.
 */
public final class Hashing {
    /**
     * Set on every path of the static block, so it is non-null once the class is loaded.
     */
    public static SecureRandom secureRandom;

    // static constructor
    static {
        // Mapping table from Base64 characters to 6-bit values (built but not kept)
        final int[] base64Values = new int[123];
        for ( int i = 0; i < 64; i++ ) {
            base64Values["ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt( i )] = i;
        }

        // Tries NativePRNG first, then SHA1PRNG, then the platform default, logging each fallback.
        try {
            secureRandom = SecureRandom.getInstance("NativePRNG");
        } catch (NoSuchAlgorithmException e) {
            Logger.warning("EncryptionUtil", String.format("No random generator algorithm %s available, fall back to %s", "NativePRNG", "SHA1PRNG"), null);
            try {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            } catch (NoSuchAlgorithmException e1) {
                Logger.severe("EncryptionUtil", String.format("No default random generator algorithm %s, security may be compromised", "SHA1PRNG"), null);
                secureRandom = new SecureRandom();
            }
        }
    }


    /**
     * Example: 4 input bytes give pad 2, so out holds ceil(4/3)*4 - 2 = 6 characters and "==" is
     * appended.
     */
    public static String encodeBase64(byte[] in) {
        // number of padding characters
        int pad = in.length % 3;
        if (pad != 0) {
            pad = 3 - pad;
        }
        // output length without padding
        byte[] out = new byte[(int) (Math.ceil(in.length / 3.0) * 4.0) - pad];
        int ip = 0;
        int op = 0;

        // Encode 3-byte triples
        while (ip < in.length - 3) {
            EncodingUtil.encodeChunk(in, ip, 3, out, op);
            ip += 3;
            op += 4;
        }

        // Encode the rest & padding
        EncodingUtil.encodeChunk(in, ip, in.length - ip, out, op);
        try {
            // Appends pad '=' characters, 0 to 2, cut from a two-character string.
            return new String(out, "UTF8") + "==".substring(0, pad);
        } catch (UnsupportedEncodingException e) {
            Logger.severe("EncryptionUtil", e.toString(), null);
            return null;
        }
    }


    @Deprecated
    public static String hmacSha256(String message) throws EncryptionException {
        byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA256");
        Mac sha = null;

        try {
            sha = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        }

        try {
            sha.init(key);
        } catch (InvalidKeyException e) {
            throw new EncryptionException(e);
        }
        // A null message is hashed as empty input rather than rejected.
        if (message != null) {
            try {
                sha.update(message.getBytes("UTF-8"));
            } catch (IllegalStateException e) {
                throw new EncryptionException(e);
            } catch (UnsupportedEncodingException e) {
                throw new EncryptionException(e);
            }
        }
        byte[] signedBytes = sha.doFinal();
        // HMAC-SHA256 gives 32 bytes: pad is 1, out holds 43 characters, and the result is 44
        // characters ending in '='.
        return encodeBase64(signedBytes);
    }

    /**
     * Hashes a string using HMAC-SHA256 and encodes it in base 64. If there is an error in
     * performing the hash, a random number is substituted instead.
     *
     * @param message the String to hash
     * @return base 64 encoded string
     */
    @Deprecated
    public static String hmacOrRandom(String message) {
        try {
            return hmacSha256(message);
        } catch (EncryptionException e) {
            // On failure, returns the Base64 of a random long's decimal digits instead of a hash.
            // It differs on every call.
            long l = secureRandom.nextLong();
            return encodeBase64(String.valueOf(l).getBytes());
        }
    }
}
