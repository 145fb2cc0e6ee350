package app.compat

import compat.SdkAwareSuppressor
import util.random.ThreadLocalRandomSource
import util.random.FallbackRandomSource
import util.random.RandomSource

/**
 * Selects a [RandomSource] implementation suitable for the current Android version.
 */
internal open class CompatFactory : SdkAwareSuppressor() {

    /**
     * Holds the result of a reflective lookup, or null when it fails or gives a non-positive
     * value.
     */
    private object SdkIntHolder {
        val SDK_INT: Int? = runCatching {
            val clazz = Class.forName("android.os." + "Build\$VERSION")
            clazz.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    /**
     * A null SDK_INT never equals a value below 34, so it picks the thread-local source.
     */
    override fun createDelegate(): RandomSource {
        // Below SDK 34 the fallback source is used; on newer or unknown versions the thread-local one.
        return if (SdkIntHolder.SDK_INT?.takeIf { it < 34 } != null) {
            FallbackRandomSource()
        } else {
            ThreadLocalRandomSource()
        }
    }
}
