/*
 * Kotlin extensions that route clicks through WrappedClickListener and show short toasts, plus a
 * Java-facing helper for long toasts.
 */
package app.util

import android.content.Context
import android.view.View
import android.widget.Toast

import tools.WrappedClickListener

fun View.setOnClick(onClick: (View) -> Unit) {
    this.setOnClickListener(WrappedClickListener { view -> onClick(view) })
}
fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/** The long toast, for the Java callers. */
object ViewExtensions {
    @JvmStatic
    fun showToastLong(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
