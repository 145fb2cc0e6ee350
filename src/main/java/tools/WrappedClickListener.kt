package tools

import android.view.View

/** The click listener that View.setOnClick sets: it hands the click to the lambda. */
class WrappedClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        onClick.invoke(view)
    }
}
