// Stand-in for the maker's pending-value holder (its analytics SDK, not served): the text that
// the device-info event carries; nothing is pending here.
package com.qaqa.utils

object PendingValue {
    @JvmField
    var pendingText: String? = null
}
