/*
 * Shows a paged how-to screen built from an inflated layout whose views are wrapped in a
 * HowToBinding, and moves through the ViewFlipper pages. The first three next buttons slide
 * forward. Back slides to the previous page until the first page is reached, then falls through to
 * default back handling. The fourth button leaves through the overridden finish. When launched
 * with "from_wlc_key" true, finish opens MainActivity; otherwise it closes behind showAdOrRun.
 */
package com.pellavik.screen.lite.ui.howto

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.Observer
import app.ads.AdStateHolder
import app.ads.BaseActivity
import app.binding.BindingHelper
import bindings.HowToBinding
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.MainActivity
import app.util.setOnClick
import app.howto.listeners.HowToCloseAction
import util.NetworkUtils

class PdCastHowToActivity : BaseActivity() {
    private var fromWelcome: Boolean = false
    /**
     * Assigned in onCreate; refreshSelection and onBackPressed read it, so calling either before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HowToBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so it can be handed to setContentView later; requireChild
        // throws NullPointerException naming the id if any expected view is absent.
        val layout = layoutInflater.inflate(R.layout.activity_cast_how_to, null, false)
        val nextBtn1 = layout.requireChild<TextView>(R.id.how_to_next_btn1)
        val nextBtn2 = layout.requireChild<TextView>(R.id.how_to_next_btn2)
        val nextBtn3 = layout.requireChild<TextView>(R.id.how_to_next_btn3)
        val nextBtn4 = layout.requireChild<TextView>(R.id.how_to_next_btn4)
        // The four tip views are only passed to BindingHelper.bind and are not kept in the
        // binding.
        BindingHelper.bind(layout.requireChild<View>(R.id.howtoTip))
        BindingHelper.bind(layout.requireChild<View>(R.id.shareTip))
        BindingHelper.bind(layout.requireChild<View>(R.id.browserTip))
        BindingHelper.bind(layout.requireChild<View>(R.id.openTvTip))
        val flipper = layout.requireChild<ViewFlipper>(R.id.flipper)
        val toggleIcon = layout.requireChild<ImageView>(R.id.toggleIcon)
        val toggleLayout = layout.requireChild<LinearLayout>(R.id.toggleLayout)
        val toggleText = layout.requireChild<TextView>(R.id.toggleText)
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        binding = HowToBinding(
            layout as LinearLayout,
            nextBtn1,
            nextBtn2,
            nextBtn3,
            nextBtn4,
            flipper,
            toggleIcon,
            toggleLayout,
            toggleText
        )
        setContentView(layout)
        // Stays false when the extra is absent.
        fromWelcome = intent.getBooleanExtra("from_wlc_key", false)
        // The forward animations are set on every tap because onBackPressed swaps in the
        // right-slide pair; without resetting them, a forward step after a back press would slide
        // the wrong way.
        binding.howToNextBtn1.setOnClick {
            binding.flipper.setInAnimation(this, R.anim.slide_left_in)
            binding.flipper.setOutAnimation(this, R.anim.slide_left_out)
            binding.flipper.showNext()
        }
        binding.howToNextBtn2.setOnClick {
            binding.flipper.setInAnimation(this, R.anim.slide_left_in)
            binding.flipper.setOutAnimation(this, R.anim.slide_left_out)
            binding.flipper.showNext()
        }
        binding.howToNextBtn3.setOnClick {
            binding.flipper.setInAnimation(this, R.anim.slide_left_in)
            binding.flipper.setOutAnimation(this, R.anim.slide_left_out)
            binding.flipper.showNext()
        }
        // Goes through the overridden finish, so welcome routing or the ad path applies.
        binding.howToNextBtn4.setOnClick { finish() }
        // Reads connection state once at creation; nothing in this file calls it again.
        refreshSelection()
        AdStateHolder.viewModel.closeEvent.observe(this, Observer(HowToCloseAction(this)))
    }

    fun refreshSelection() {
        // For example, when connected, both the icon and the layout are selected and the text is
        // wifi_is_on; when not, both are cleared and the text is wifi_is_off.
        binding.toggleIcon.isSelected = NetworkUtils.isConnected(this)
        if (NetworkUtils.isConnected(this)) {
            binding.toggleLayout.isSelected = true
            binding.toggleText.text = getString(R.string.wifi_is_on)
        } else {
            binding.toggleLayout.isSelected = false
            binding.toggleText.text = getString(R.string.wifi_is_off)
        }
    }

    override fun onBackPressed() {
        val flipper = binding.flipper
        // For example, on page 2 back shows page 1; on page 0 the default back handling runs and
        // the activity leaves.
        if (flipper.displayedChild > 0) {
            flipper.setInAnimation(this, R.anim.slide_right_in)
            flipper.setOutAnimation(this, R.anim.slide_right_out)
            flipper.showPrevious()
            return
        }
        super.onBackPressed()
    }

    override fun finish() {
        // The welcome path opens MainActivity and closes at once, with no showAdOrRun call.
        if (fromWelcome) {
            startActivity(Intent(this, MainActivity::class.java))
            super.finish()
            return
        }
        // Calls super.finish inside the lambda, because calling finish there would re-enter this
        // override and request the ad again.
        showAdOrRun({ super.finish() }, "inn_help_exit")
    }
}

/** Finds a required view, failing the same way a generated view binding does when it is absent. */
private fun <T : View> View.requireChild(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
