package app.ui.callbacks

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.pellavik.screen.lite.ui.MainActivity

/**
 * Depends on the drawer found at GravityCompat.END.
 */
class DrawerToggleListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val drawerView = activity.binding.drawerLayout.e(GravityCompat.END)
        // When that lookup returns null, the else branch always runs.
        if (drawerView != null && DrawerLayout.m(drawerView)) {
            activity.binding.drawerLayout.c()
        } else {
            activity.binding.drawerLayout.p()
        }
    }
}
