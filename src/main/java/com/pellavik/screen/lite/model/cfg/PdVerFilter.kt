package com.pellavik.screen.lite.model.cfg

import androidx.annotation.Keep
import androidx.core.content.pm.PackageInfoCompat

import com.pellavik.screen.lite.base.PdApplication

/** A version filter of the ad config, on the pattern of PdCtryFilter. */
@Keep
data class PdVerFilter(
    val accept: List<Long>?,
    val exclude: List<Long>?,
) {
    fun checkVersion(): Boolean {
        val app = PdApplication.instance
        // Reads this app's own version code from the package manager.
        val version = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        // An empty or missing accept list lets every version through; exclude wins over accept.
        return (accept.isNullOrEmpty() || version in accept) && exclude?.contains(version) != true
    }
}
