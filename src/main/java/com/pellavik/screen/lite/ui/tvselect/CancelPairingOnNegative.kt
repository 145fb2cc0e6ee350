package com.pellavik.screen.lite.ui.tvselect

import dialogs.DialogBuilder

class CancelPairingOnNegative(
    private val activity: PdTvScreenSelectActivity
) : (DialogBuilder) -> Unit {

    override fun invoke(dialog: DialogBuilder) {
        // Same cancel-then-disconnect order as dismissing the dialog.
        activity.connectedDevice?.cancelPairing()
        PdTvScreenSelectActivity.dismissDialogsAndDisconnect(activity)
    }
}
