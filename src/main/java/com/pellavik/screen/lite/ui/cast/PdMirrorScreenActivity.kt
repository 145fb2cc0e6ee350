package com.pellavik.screen.lite.ui.cast

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.base.PdApplication
import databinding.MirrorScreenBinding
import device.DeviceState
import dialog.DialogBuilder
import listeners.MirrorStartCallback
import utils.onClick
import utils.showToast

class PdMirrorScreenActivity : BaseActivity() {
    private lateinit var binding: MirrorScreenBinding
    private var projectionIntent: Intent? = null
    /**
     * Every exit, including the back and stop buttons, goes through exitWith before
     * super.finish().
     */
    override fun finish() {
        exitWith(
            onInterAdDismiss = {
                super.finish()
            },
            screen = "inn_mirror_exit"
        )
    }

    /**
     * Lazy, so the dialog is built and shown only on first access; it is never shown if that
     * access never happens.
     */
    private val errorDialog by lazy {
        DialogBuilder(this).apply {
            setTitle(R.string.error)
            setMessage(R.string.error_mirror)
            show()
            setButton(R.string.ok_button) {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MirrorScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(R.color.color_bg_primary)
        projectionIntent = intent.extras?.getParcelable("INTENT_KEY_PROJECTION_DATA_KEY")


        binding.pageBackBtn.onClick {
            finish()
        }

        binding.mirrorStopBtn.onClick {
            finish()
        }

        if (DeviceState.mirrorControl != null) {
            binding.statusText.text = DeviceState.statusText()
        }
        // Mirroring needs both a device control and the projection result; without either, the
        // screen closes at once.
        if (DeviceState.mirrorControl == null || projectionIntent == null) {
            showToast("Something wrong.")
            finish()
            return
        }
        val success = MirrorStartCallback(this)
        DeviceState.mirrorControl?.startScreenMirroring(
            PdApplication.appContext(),
            projectionIntent!!,
            success
        )
        // The error listener is attached after mirroring has been started.
        DeviceState.mirrorControl?.setErrorListener(
            PdApplication.appContext(),
            DeviceState.errorListener.value
        )
    }
}
