/*
 * Adds a suppressed exception directly when the Android SDK level is unknown or at least 19, and
 * otherwise uses the reflective parent path; the level is read once by reflection.
 */
package compat

import errors.ReflectiveSuppressor

open class SdkAwareSuppressor : ReflectiveSuppressor() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkIntHolder.sdkInt
        if ((sdkInt == null) || (sdkInt >= 19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    object SdkIntHolder {

        val sdkInt: Int?

        init {
            sdkInt = try {
                val versionClass = Class.forName("android.os.Build\$VERSION")
                val value = versionClass.getField("SDK_INT").get(null)
                if (value is Int) value else null
            } catch (e: Throwable) {
                null
            }.let {
                // Zero, negative or non-Int values count as unknown, so the direct call is used.
                if ((it != null) && (it > 0)) it else null
            }
        }
    }
}
