package app.ui.callbacks

import android.view.View
import androidx.core.view.GravityCompat
import com.pellavik.screen.lite.ui.MainActivity

/**
 * Depends on the drawer found at GravityCompat.END.
 */
class DrawerSwitchListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // isDrawerOpen is false when no drawer has that gravity, so the else branch runs then.
        if (activity.binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            activity.binding.drawerLayout.closeDrawers()
        } else {
            activity.binding.drawerLayout.openDrawer(GravityCompat.END)
        }
    }
}
