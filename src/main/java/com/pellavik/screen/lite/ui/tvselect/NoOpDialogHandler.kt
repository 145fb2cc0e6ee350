/*
 * Shared dialog callback that ignores the dialog it is given.
 */
package com.pellavik.screen.lite.ui.tvselect

import com.afollestad.materialdialogs.MaterialDialog

object NoOpDialogHandler : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) = Unit
}
