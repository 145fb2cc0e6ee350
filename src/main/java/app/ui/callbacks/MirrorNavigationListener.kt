/*
 * Click handler that passes a MirrorListOrAdFollowUpRunnable and the key inn_m_to_mirror to the
 * activity's showAdOrRun.
 */
package app.ui.callbacks

import android.view.View
import androidx.emoji2.text.MirrorListOrAdFollowUpRunnable
import com.pellavik.screen.lite.ui.MainActivity

class MirrorNavigationListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.showAdOrRun(MirrorListOrAdFollowUpRunnable(activity, 2), "inn_m_to_mirror")
    }
}
