/*
 * Pool factory that wraps a new SHA-256 MessageDigest in a PoolableDigest for SafeKeyGenerator's
 * digest pool, and rethrows a missing algorithm as an unchecked exception.
 */
package app.imagecache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import n5.Pools;

public final class DigestFactory implements Pools.Factory {
    @Override
    public SafeKeyGenerator.PoolableDigest create() {
        try {
            return new SafeKeyGenerator.PoolableDigest(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
