/*
 * Closed set of three load states, each a singleton object, so when checks can be exhaustive.
 */
package app.media.model

sealed class MediaStatus {
    object Loading : MediaStatus()
    object Success : MediaStatus()
    object Failure : MediaStatus()
}
