/*
 * Turns a Key into a hex string of its SHA-256 hash. Results are kept in an LRU map bounded at
 * 1000, and digests are borrowed from a pool created with size 10, so each hash runs on its own
 * MessageDigest. getSafeKey checks the map under its lock, hashes on a miss, then stores the
 * string.
 */
package app.imagecache;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Preconditions;
import m5.Util;
import n5.Pools;
import n5.StateVerifier;
import app.transform.Key;

public final class SafeKeyGenerator {
    public final LruCache<Key, String> safeKeyCache = new LruCache<>(1000L);

    public final Pools.Pool digestPool =
            Pools.create(10, new DigestFactory());

    public final String getSafeKey(Key key) {
        String safeKey;
        
        synchronized (safeKeyCache) {
            safeKey = safeKeyCache.get(key);
        }
        if (safeKey == null) {
            Object pooled = digestPool.acquire();
            Preconditions.checkNotNull(pooled);
            PoolableDigest digest = (PoolableDigest) pooled;
            try {
                key.updateDiskCacheKey(digest.digest);
                // digest() returns 32 bytes and resets the MessageDigest, so the instance released
                // below starts clean for the next key.
                byte[] hash = digest.digest.digest();
                char[] hexChars = Util.SHA_256_CHARS;
                // The hex buffer is shared, so it is filled and read under its lock.
                synchronized (hexChars) {
                    for (int i = 0; i < hash.length; i++) {
                        // Masking maps a negative byte into 0–255. For example, byte 0xAB gives
                        // 171, high nibble 10 and low nibble 11, written at indexes 2i and 2i+1.
                        int value = hash[i] & 0xff;
                        int index = i * 2;
                        char[] hexDigits = Util.HEX_CHAR_ARRAY;
                        hexChars[index] = hexDigits[value >>> 4];
                        hexChars[index + 1] = hexDigits[value & 0xf];
                    }
                    safeKey = new String(hexChars);
                }
            } finally {
                // The digest is released in finally, so it goes back to the pool even when
                // updateDiskCacheKey throws.
                digestPool.release(digest);
            }
        }
        
        synchronized (safeKeyCache) {
            safeKeyCache.put(key, safeKey);
        }

        return safeKey;
    }

    public static final class PoolableDigest implements Pools.Poolable {
        public final StateVerifier.DefaultStateVerifier hasher = new StateVerifier.DefaultStateVerifier();
        public final MessageDigest digest;

        public PoolableDigest(MessageDigest digest) {
            this.digest = digest;
        }

        @Override
        @NonNull
        public StateVerifier.DefaultStateVerifier getVerifier() {
            return hasher;
        }
    }
}
