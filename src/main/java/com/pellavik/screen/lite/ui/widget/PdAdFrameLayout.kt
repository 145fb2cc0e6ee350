package com.pellavik.screen.lite.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame that hosts an ad slot on a screen; its two children are the slots (pdButton1, pdButton2).
 * No ad is ever loaded into them, so they stay empty.
 */
class PdAdFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
