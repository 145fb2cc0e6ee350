// Stand-in for the AppLovin SDK (ad SDK, not rebuilt): there is no mediation to debug; the call is logged.
package com.applovin.sdk

import android.content.Context
import android.util.Log

class AppLovinSdk private constructor() {
    /**
     * Only logs, where AppLovin's SDK opens its mediation debugger screen.
     */
    fun showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger: no ad networks in this build")
    }

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}
