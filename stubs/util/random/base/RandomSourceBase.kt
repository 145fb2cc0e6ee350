// Compile-only stand-ins for kotlin-stdlib's internal random sources (kotlin.random.AbstractPlatformRandom,
// FallbackThreadLocalRandom) as the orphan copies of its platform implementations (app.compat, compat,
// errors, util.random) name them; the type they give is the real kotlin.random.Random. No job runs them.
package util.random.base

import java.util.Random

/** AbstractPlatformRandom: a kotlin Random over a java.util.Random. */
abstract class RandomSourceBase : kotlin.random.Random() {
    abstract fun createRandom(): Random

    /**
     * Only nextBits is overridden here, so nextInt, nextLong, nextDouble and nextBytes come from
     * kotlin Random's defaults built on it, unlike kotlin-stdlib's AbstractPlatformRandom, which
     * hands each directly to its java.util.Random.
     */
    override fun nextBits(bitCount: Int): Int =
        createRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
