/*
 * Adds a suppressed exception through a Method for Throwable.addSuppressed(Throwable) found once
 * by reflection; if none is found, the call does nothing. Subclasses may override addSuppressed
 * and createDelegate, whose default returns a new DefaultRandomSource.
 */
package errors

import java.lang.reflect.Method

import random.DefaultRandomSource
import random.RandomSource

open class ReflectiveSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The holder object runs its lookup on first use only, so every later call reuses the same
        // Method or null.
        val method: Method? = AddSuppressedMethodHolder.addSuppressedMethod
        if (method != null) {
            // An exception thrown inside addSuppressed comes back wrapped in
            // InvocationTargetException.
            method.invoke(cause, exception)
        }
    }

    open fun createDelegate(): RandomSource = DefaultRandomSource()

    object AddSuppressedMethodHolder {

        val addSuppressedMethod: Method?

        init {
            var method: Method? = null
            // Only public methods, inherited ones included, are searched; the first one named
            // addSuppressed with a single Throwable parameter wins.
            val methods = Throwable::class.java.methods
            var i = 0
            while (i < methods.size) {
                val candidate = methods[i]
                if (candidate.name == "addSuppressed") {
                    val parameterTypes = candidate.parameterTypes
                    if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                        method = candidate
                        break
                    }
                }
                i++
            }
            addSuppressedMethod = method

            // Also scans for getSuppressed; the match is not kept
            var j = 0
            while (j < methods.size) {
                val candidate = methods[j]
                if (candidate.name == "getSuppressed") {
                    break
                }
                j++
            }
        }
    }
}
