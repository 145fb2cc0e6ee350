// Stand-in for the maker's translucent ad activity (ad SDK, not rebuilt): it closes at once.
package com.qaqa.activity

import android.app.Activity
import android.os.Bundle

class TransparentPermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
