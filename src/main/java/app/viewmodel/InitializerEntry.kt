/*
 * Pairs a ViewModel class with a function that builds it from a ServiceRecord.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

class InitializerEntry<T : ViewModel>(
    val viewModelClass: Class<T>,
    val initializer: (ServiceRecord) -> T
)
