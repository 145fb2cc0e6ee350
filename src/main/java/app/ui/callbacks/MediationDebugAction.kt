/*
 * Action that reveals the header panel, shows the ad test flag in the title, and opens the
 * AppLovin mediation debugger.
 */
package app.ui.callbacks

import android.view.View
import app.ads.AdTestSettings
import com.applovin.sdk.AppLovinSdk
import com.pellavik.screen.lite.ui.MainActivity
import com.facebook.ads.AdSettings

class MediationDebugAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.headerPanel.visibility = View.VISIBLE
        // The title is a string resource followed by the flag, for example the resource text then
        // " testEnable:true".
        activity.binding.titleView.text =
            activity.getString(2131952124) + " testEnable:" + (AdTestSettings.isTestEnabled())
        // An empty array sets no data processing options in the Facebook ad SDK before the
        // debugger opens.
        AdSettings.setDataProcessingOptions(arrayOf())
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }
}
