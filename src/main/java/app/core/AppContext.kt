package app.core

import android.content.Context
import com.pellavik.screen.lite.base.PdApplication

/** The application context, for code that has none at hand. */
object AppContext {
    /**
     * Returns PdApplication.instance as it is, so this is usable only once that is set.
     */
    @JvmStatic
    fun get(): Context = PdApplication.instance
}
