/*
 * Subtype of Invocable that adds no members of its own.
 */
package app.callable

interface Deferred<V> : Invocable<V>
