package app.util

import android.content.Context
import android.view.View
import android.widget.Toast

import tools.WrappedClickListener

/**
 * The lambda is wrapped in WrappedClickListener rather than set directly.
 */
fun View.setOnClick(onClick: (View) -> Unit) {
    this.setOnClickListener(WrappedClickListener { view -> onClick(view) })
}
fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/** The same helpers under the name that Java callers and the ViewExtensions.x(...) calls use. */
object ViewExtensions {
    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) = view.setOnClick(onClick)

    @JvmStatic
    fun showToast(context: Context, msg: String) = context.showToast(msg)

    @JvmStatic
    fun showToastLong(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
