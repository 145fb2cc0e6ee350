package com.pellavik.screen.lite.ui.tvselect

import dialogs.DialogBuilder

class CancelPairingOnDismiss(
    private val activity: PdTvScreenSelectActivity
) : (DialogBuilder) -> Unit {

    override fun invoke(dialog: DialogBuilder) {
        // Pairing is cancelled before the dialogs close and the device disconnects.
        activity.connectedDevice?.cancelPairing()
        PdTvScreenSelectActivity.dismissDialogsAndDisconnect(activity)
    }
}
