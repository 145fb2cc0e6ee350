/*
 * Dialog input callback that trims the typed pairing code, sends it to the activity's connected
 * device and hides the soft keyboard.
 */
package com.pellavik.screen.lite.ui.tvselect

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import util.debugD

class PinCodeSubmitHandler(
    private val activity: PdTvScreenSelectActivity
) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        // With no connected device, the input is ignored and the keyboard stays open.
        activity.connectedDevice ?: return
        val imm = activity
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Strips control characters and spaces from both ends
        val code = text.toString().trim { it <= ' ' }
        debugD(msg = "the pairing code:$code")
        activity.connectedDevice?.sendPairingKey(code)
        // The input field's window token tells the input manager which keyboard to close.
        imm.hideSoftInputFromWindow(dialog.getInputField().windowToken, 0)
    }
}
