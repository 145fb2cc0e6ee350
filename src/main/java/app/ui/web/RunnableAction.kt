package app.ui.web

/**
 * Adapts a Runnable to a function type; the argument is ignored.
 */
class RunnableAction(private val runnable: Runnable) : (p2.e_2) -> Unit {
    override fun invoke(value: p2.e_2) {
        runnable.run()
    }
}
