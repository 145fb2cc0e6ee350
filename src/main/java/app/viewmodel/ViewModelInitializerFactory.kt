/*
 * Implements ViewModelProvider.Factory by matching the requested class against each registered
 * InitializerEntry and calling its initializer with the extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

class ViewModelInitializerFactory(
    vararg val initializers: InitializerEntry<*>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: MutableExtras): T {
        var viewModel: T? = null
        // Every entry is checked; the last one registered for the class wins.
        for (initializer in initializers) {
            if (initializer.viewModelClass == modelClass) {
                viewModel = initializer.initializer.invoke(extras) as? T
            }
        }
        // If no entry matched, viewModel stays null and the error names the class.
        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
