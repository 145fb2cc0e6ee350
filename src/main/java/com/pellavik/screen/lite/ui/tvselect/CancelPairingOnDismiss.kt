/*
 * Dialog dismiss callback: cancels pairing on the activity's connected device, if there is one,
 * then dismisses the activity's dialogs and disconnects.
 */
package com.pellavik.screen.lite.ui.tvselect

import com.afollestad.materialdialogs.MaterialDialog
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity.Companion.dismissDialogsAndDisconnect

class CancelPairingOnDismiss(
    private val activity: PdTvScreenSelectActivity
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        activity.connectedDevice?.cancelPairing()
        activity.dismissDialogsAndDisconnect()
    }
}
