/*
 * Adapts TextWatcher to one callback that receives the text on each change; the before and after
 * hooks do nothing.
 */
package app.ui.listener

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(
    private val callback: (CharSequence) -> Unit
) : TextWatcher {
    /**
     * Passes the whole current text on every edit, not just the changed range.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        callback(s)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
