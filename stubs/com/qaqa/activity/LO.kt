// Stand-in for the maker's ad launcher activity (ad SDK, not rebuilt): the static a lambda holder reads.
package com.qaqa.activity

object LO {
    const val NO_FLAGS = 0
}
