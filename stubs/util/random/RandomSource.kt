// Compile-only stand-ins for kotlin-stdlib's internal random sources (kotlin.random.AbstractPlatformRandom,
// FallbackThreadLocalRandom) as the orphan copies of its platform implementations (app.compat, compat,
// errors, util.random) name them; the type they give is the real kotlin.random.Random. No job runs them.
package util.random

typealias RandomSource = kotlin.random.Random
