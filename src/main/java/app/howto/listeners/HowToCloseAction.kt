package app.howto.listeners

import com.pellavik.screen.lite.ui.howto.PdCastHowToActivity

/**
 * Ignores the passed flag and refreshes the how-to activity's selection.
 */
internal class HowToCloseAction(
    private val activity: PdCastHowToActivity,
) : (Boolean?) -> Unit {
    /**
     * result is ignored, so null, true and false all just refresh the selection.
     */
    override fun invoke(result: Boolean?) {
        val activity = activity
        activity.refreshSelection()
    }
}
