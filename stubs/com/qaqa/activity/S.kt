// Stand-in for the maker's full-screen ad activity (ad SDK, not rebuilt): it closes at once.
package com.qaqa.activity

import android.app.Activity
import android.os.Bundle

class S : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
