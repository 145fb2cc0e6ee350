/*
 * Dialog callback that ignores the dialog it receives and runs the wrapped Runnable.
 */
package app.ui.web

class RunnableAction(private val runnable: Runnable) : (com.afollestad.materialdialogs.MaterialDialog) -> Unit {
    override fun invoke(value: com.afollestad.materialdialogs.MaterialDialog) {
        runnable.run()
    }
}
