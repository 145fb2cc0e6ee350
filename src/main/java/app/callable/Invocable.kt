/*
 * Abstraction for a no-argument call that yields a result of type R.
 */
package app.callable

interface Invocable<R> {
    fun call(): R
}
