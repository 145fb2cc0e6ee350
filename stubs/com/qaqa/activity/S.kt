// Stand-in for the maker's full-screen ad activity (ad SDK, not rebuilt): it closes at once, and so
// does its follow-up action.
package com.qaqa.activity

import android.app.Activity
import android.os.Bundle

class S : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun followUp(activity: S) = activity.finish()
    }
}
