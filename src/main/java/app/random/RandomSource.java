package app.random;

import java.util.Random;

/**
 * The mDNS code's shared random source.
 */
public final class RandomSource {
    /**
     * One instance shared by every caller; java.util.Random is thread-safe but contended under
     * heavy use.
     */
    public static final Random random = new Random();
}
