/*
 * Starts screen mirroring to the selected device, using the projection Intent passed in the
 * extras. onCreate first wires the back and stop buttons. It then checks that
 * DeviceState.mirroring and the Intent both exist. Only then does it start mirroring with
 * MirrorStartCallback and register an error listener. If either check fails, it shows a toast and
 * closes.
 */
package com.pellavik.screen.lite.ui.cast

import android.content.Intent
import android.os.Bundle
import app.ads.BaseActivity
import app.binding.MirrorScreenBinding
import app.cast.listeners.MirrorBackListener
import app.cast.listeners.MirrorStartCallback
import app.cast.listeners.MirrorStopListener
import app.cast.state.DeviceState
import app.util.setOnClick
import app.util.showToast
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.base.PdApplication
import com.afollestad.materialdialogs.MaterialDialog

class PdMirrorScreenActivity : BaseActivity() {
    private lateinit var binding: MirrorScreenBinding
    private var projectionIntent: Intent? = null
    override fun finish() {
        showAdOrRun(
            {
                super.finish()
            },
            "inn_mirror_exit"
        )
    }

    /**
     * The first access builds and shows the dialog. Later accesses return the same instance
     * without showing it again.
     */
    val errorDialog by lazy {
        MaterialDialog(this).apply {
            title(R.string.error)
            message(R.string.error_mirror)
            show()
            positiveButton(R.string.ok_button) {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MirrorScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(R.color.color_bg_primary)
        projectionIntent = intent.extras?.getParcelable("INTENT_KEY_PROJECTION_DATA_KEY")


        binding.iconView.setOnClick {
            MirrorBackListener(this)(it)
        }

        binding.mirrorStopBtn.setOnClick {
            MirrorStopListener(this)(it)
        }

        // The title is set even when the projection Intent is missing and the screen is about to
        // close.
        if (DeviceState.mirroring != null) {
            binding.titleView.text = DeviceState.statusText()
        }
        if (DeviceState.mirroring == null || projectionIntent == null) {
            showToast("Something wrong.")
            // finish only passes super.finish to showAdOrRun and returns right away, so the return
            // is what stops mirroring from being started.
            finish()
            return
        }
        val success = MirrorStartCallback(this)
        DeviceState.mirroring?.startScreenMirroring(
            PdApplication.instance,
            projectionIntent!!,
            success
        )
        // The error listener is registered after the start request, on the same mirroring object
        // and with the application context.
        DeviceState.mirroring?.setErrorListener(
            PdApplication.instance,
            DeviceState.eventHandlerLazy.value
        )
    }
}
