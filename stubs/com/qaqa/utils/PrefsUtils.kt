// Stand-in for the maker's preference helper (its ad/analytics SDK, not served): the members
// the app calls, over the app's SharedPreferences.
package com.qaqa.utils

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContext

object PrefsUtils {
    @JvmStatic
    val prefs: SharedPreferences
        get() = AppContext.get().getSharedPreferences("qaqa_prefs", Context.MODE_PRIVATE)

    /** Sets the flag to false. */
    @JvmStatic
    fun resetFlag(key: String) {
        prefs.edit().putBoolean(key, false).apply()
    }

    @JvmStatic
    fun saveString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
