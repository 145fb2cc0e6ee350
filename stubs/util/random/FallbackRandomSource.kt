// Compile-only stand-ins for kotlin-stdlib's internal random sources (kotlin.random.AbstractPlatformRandom,
// FallbackThreadLocalRandom) as the orphan copies of its platform implementations (app.compat, compat,
// errors, util.random) name them; the type they give is the real kotlin.random.Random. No job runs them.
package util.random

import java.util.Random

import util.random.base.RandomSourceBase

/** FallbackThreadLocalRandom: one java.util.Random per thread. */
class FallbackRandomSource : RandomSourceBase() {
    private val random = ThreadLocal.withInitial { Random() }

    override fun createRandom(): Random = random.get()
}
