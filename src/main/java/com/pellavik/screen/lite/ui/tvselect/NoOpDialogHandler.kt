package com.pellavik.screen.lite.ui.tvselect

import dialogs.DialogBuilder

/**
 * A dialog callback that ignores its dialog, for buttons needing no action.
 */
object NoOpDialogHandler : (DialogBuilder) -> Unit {
    override fun invoke(dialog: DialogBuilder) = Unit
}
