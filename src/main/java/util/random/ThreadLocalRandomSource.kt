/*
 * Returns the calling thread's ThreadLocalRandom each time the base class calls createRandom for a
 * Random.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import util.random.base.RandomSourceBase

class ThreadLocalRandomSource : RandomSourceBase() {
	public override fun createRandom(): Random {
		return ThreadLocalRandom.current()
	}
}
