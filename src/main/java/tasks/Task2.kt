/*
 * Generic over two type parameters, with one no-argument run method.
 */
package tasks

interface Task2<T1, T2> {

    fun run()
}
