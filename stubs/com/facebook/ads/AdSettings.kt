// Stand-in for the Facebook Audience Network SDK (ad SDK, not rebuilt): keeps the options it is given.
package com.facebook.ads

object AdSettings {
    private var options: Array<String> = arrayOf()

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {
        // Only kept here; no ad request reads them, unlike the Audience Network SDK.
        this.options = options
    }
}
