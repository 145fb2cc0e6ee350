/*
 * Calls back once per new nonzero width the view lays out at, and unregisters itself once a layout
 * repeats the last width.
 */
package app.ui.listener

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutWatcher(
    private val view: View,
    private val callback: (View) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var lastWidth: Int? = null

    override fun onGlobalLayout() {
        // For example, width 0 is skipped, 1080 fires the callback, and a second 1080 removes the
        // listener.
        if (lastWidth != null && lastWidth == view.measuredWidth) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }

        if (view.measuredWidth > 0 && view.measuredHeight > 0 && lastWidth != view.measuredWidth) {
            lastWidth = view.measuredWidth
            callback(view)
        }
    }
}
