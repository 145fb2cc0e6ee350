/*
 * Click handler that passes an OpenWebSitesRunnable and the key inn_m_to_web to the activity's
 * showAdOrRun.
 */
package app.ui.callbacks

import android.view.View
import androidx.lifecycle.OpenWebSitesRunnable
import com.pellavik.screen.lite.ui.MainActivity

class WebNavigationListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.showAdOrRun(OpenWebSitesRunnable(activity, 4), "inn_m_to_web")
    }
}
