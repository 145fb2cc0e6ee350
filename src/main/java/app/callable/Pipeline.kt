/*
 * Combines a deferred result with a one-argument function and exposes a matching stage.
 */
package app.callable

interface Pipeline<T, V> : Deferred<V>, Function1<T, V> {

    interface PipelineStage<T, V> : (T) -> V, Invocable<V>
    fun stage(): PipelineStage<T, V>

}
