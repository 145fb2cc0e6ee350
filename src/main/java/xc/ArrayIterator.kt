package xc

internal class ArrayIterator<T>(
    val n: Array<T>,
) : Iterator<T> {
    var t = 0
    /**
     * t is the next index to return, from 0 up to n.size; an empty array yields nothing.
     */
    override fun hasNext(): Boolean = t < n.size
    /**
     * Past the end, next throws NoSuchElementException and leaves t at n.size, so hasNext stays
     * false.
     */
    override fun next(): T {
        try {
            return n[t++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment before reporting the end of the array
            t--
            throw NoSuchElementException(e.message)
        }
    }
}
