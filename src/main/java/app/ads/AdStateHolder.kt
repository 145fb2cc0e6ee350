/*
 * Exposes PdApplication's AdStateViewModel, read once on first access and then reused.
 */
package app.ads

import com.pellavik.screen.lite.base.PdApplication

object AdStateHolder {
    private val cachedViewModel by lazy {
        PdApplication.viewModel
    }

    @JvmStatic
    val viewModel: AdStateViewModel
        get() = cachedViewModel
}
