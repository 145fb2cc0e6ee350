/*
 * Click handler that flips the stored ad test flag and then rewrites the title to show the flag.
 */
package app.ui.callbacks

import android.view.View
import app.ads.AdTestSettings
import com.pellavik.screen.lite.ui.MainActivity
import com.tencent.mmkv.MMKV

class ToggleAdTestListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        // Stores the negation of the current flag, so each click flips it; the title then calls
        // isTestEnabled again after the write.
        MMKV.defaultMMKV().encode("mt_ad_test_enable", !AdTestSettings.isTestEnabled())
        activity.binding.titleView.text =
            activity.getString(2131952124) + " testEnable:" + (AdTestSettings.isTestEnabled())
    }
}
