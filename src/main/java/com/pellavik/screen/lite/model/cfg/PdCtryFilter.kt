/*
 * Decides whether the device's first locale country passes the accept and exclude lists. A null or
 * empty accept list accepts every country, and a null or empty exclude list excludes none.
 */
package com.pellavik.screen.lite.model.cfg

import android.os.LocaleList

import androidx.annotation.Keep

import com.pellavik.screen.lite.base.PdApplication

@Keep
data class PdCtryFilter(
    val accept: List<String>?,
    val exclude: List<String>?,
) {

    /**
     * The match is exact and case-sensitive. With accept=["US"], "US" passes and "DE" fails.
     */
    private fun isAcceptCtry(ctry: String): Boolean {
        return accept.isNullOrEmpty().run {
            this || accept?.contains(ctry) == true
        }
    }

    private fun isExcludeCtry(ctry: String): Boolean {
        return exclude.isNullOrEmpty().run {
            if (this) false else exclude?.contains(ctry) == true
        }
    }

    fun checkCtry(): Boolean {
        // This needs PdApplication.instance, so it only works after the application's onCreate has
        // run.
        val locales: LocaleList = PdApplication.instance.resources.configuration.locales
        val ctry =
            locales[0].country ?: "".uppercase()
        return isAcceptCtry(ctry) && !isExcludeCtry(ctry)
    }
}
