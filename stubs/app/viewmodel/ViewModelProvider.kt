// Compile-only stand-in for lifecycle 2.5's ViewModelProvider.Factory (create with creation extras; the
// served lifecycle 2.3.1 has only create(Class)) as the orphan copy in app.viewmodel implements it.
package app.viewmodel

import androidx.lifecycle.ViewModel

object ViewModelProvider {
    interface Factory : androidx.lifecycle.ViewModelProvider.Factory {
        fun <T : ViewModel> create(modelClass: Class<T>, extras: MutableExtras): T

        /**
         * Hands on a new MutableExtras, where lifecycle 2.5's create(Class) throws by default.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, MutableExtras())
    }
}
