/*
 * Wraps an existing iterator as a Sequence that can be walked only once.
 */
package app.collect

class IteratorIterable<T>(val source: Iterator<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        // Each call returns the same source, so a second pass resumes where the first stopped.
        return source
    }
}
