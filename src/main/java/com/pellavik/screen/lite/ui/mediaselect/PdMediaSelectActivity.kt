/*
 * Lists media files of one kind in a RecyclerView, with photo, audio or video chosen by the
 * "current_media_type" extra. The rows come from MediaFileAdapter, and MediaFileViewModel loads
 * the files. onCreate builds a ListBinding, wires the clicks and observers, and sets the footer
 * and empty-state texts. It then starts the matching load, whose results arrive through the
 * mediaResult observer. DeviceState.isCasting gates casting: when it is false, the TV selection
 * screen opens at startup and on every tap. When it is true, a tap opens PdCastScreenActivity with
 * the chosen entity after showAdOrRun.
 */
package com.pellavik.screen.lite.ui.mediaselect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdStateHolder
import app.ads.BaseActivity
import app.binding.BindingHelper
import app.binding.ListBinding
import app.cast.state.DeviceState
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.model.MediaFileEntity
import com.pellavik.screen.lite.ui.cast.PdCastScreenActivity
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity
import app.util.setOnClick
import media.ConnectObserverAction
import media.ConnectStateClickAction
import app.media.adapter.MediaFileAdapter
import media.MediaResultObserverAction
import media.PageBackClickAction

class PdMediaSelectActivity : BaseActivity(), MediaFileAdapter.OnItemClickListener {
    lateinit var binding: ListBinding
    /**
     * Lazy, so the row kind is fixed by whatever mediaType holds on first access; onCreate must
     * read the extra before the adapter is attached, or the default photo kind sticks.
     */
    val adapter: MediaFileAdapter by lazy {
        // The intent's 1 photo, 2 audio, 3 video as the adapter's kinds of row.
        MediaFileAdapter(
            when (mediaType) {
                1 -> MediaFileAdapter.TYPE_IMAGE
                2 -> MediaFileAdapter.TYPE_ALBUM
                else -> MediaFileAdapter.TYPE_VIDEO
            }
        )
    }
    /**
     * Defaults to 1 (photo). For example, a value of 4 gives video rows through the adapter's else
     * branch but matches no branch of the when in onCreate, so no texts are set and no load
     * starts.
     */
    private var mediaType: Int = 1
    private val viewModel: MediaFileViewModel by lazy {
        // Scoped to this activity, so the same instance returns on repeated access.
        ViewModelProvider(this).get(MediaFileViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As in the how-to screen, any missing view makes requireChild throw NullPointerException
        // naming its id.
        val layout = layoutInflater.inflate(R.layout.activity_media_select, null, false)
        val recyclerView = layout.requireChild<RecyclerView>(R.id.recyclerView)
        val emptyText = layout.requireChild<TextView>(R.id.emptyText)
        val containerFrame = layout.requireChild<FrameLayout>(R.id.containerFrame)
        val footerText = layout.requireChild<TextView>(R.id.footerText)
        // The footer icon is only passed to BindingHelper.bind and is not kept in the binding.
        BindingHelper.bind(layout.requireChild<View>(R.id.footerIcon))
        val pageBackBtn = layout.requireChild<ImageView>(R.id.page_back_btn)
        val tvConnectStateImv = layout.requireChild<ImageView>(R.id.tv_connect_state_imv)
        binding = ListBinding(
            layout as LinearLayout,
            recyclerView,
            emptyText,
            containerFrame,
            footerText,
            pageBackBtn,
            tvConnectStateImv
        )
        setContentView(layout)
        mediaType = intent.getIntExtra("current_media_type", 1)
        binding.iconTwo.setOnClick(ConnectStateClickAction(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Registers this activity so taps reach onItemClick.
        adapter.listener = this
        // Set once from the current casting flag.
        binding.iconTwo.isSelected = DeviceState.isCasting
        AdStateHolder.viewModel.connectEvent.observe(
            this,
            Observer(ConnectObserverAction(this))
        )
        binding.iconOne.setOnClick(PageBackClickAction(this))
        viewModel.mediaResult.observe(
            this,
            Observer(MediaResultObserverAction(this))
        )
        // Each branch fills the empty-state tip by formatting pd_no_media_file_tip with the same
        // label used for the footer, then starts the load. Photo and video share loadMedia and
        // differ only in the flag, true for 1 and false for 3.
        when (mediaType) {
            1 -> {
                binding.footerText.text = getString(R.string.bottom_photo)
                binding.emptyText.text = String.format(
                    getString(R.string.pd_no_media_file_tip),
                    getString(R.string.bottom_photo)
                )
                viewModel.loadMedia(this, true)
            }

            2 -> {
                binding.footerText.text = getString(R.string.bottom_audio)
                binding.emptyText.text = String.format(
                    getString(R.string.pd_no_media_file_tip),
                    getString(R.string.bottom_audio)
                )
                viewModel.loadMediaAudio(this)
            }

            3 -> {
                binding.footerText.text = getString(R.string.bottom_video)
                binding.emptyText.text = String.format(
                    getString(R.string.pd_no_media_file_tip),
                    getString(R.string.bottom_video)
                )
                viewModel.loadMedia(this, false)
            }
        }
        // The selection screen opens on top while this list stays in the back stack.
        if (!DeviceState.isCasting) {
            startActivity(Intent(this, PdTvScreenSelectActivity::class.java))
        }
    }

    override fun onItemClick(entity: MediaFileEntity) {
        // Without casting, a tap only opens device selection and returns before any ad request.
        if (!(DeviceState.isCasting)) {
            startActivity(Intent(this, PdTvScreenSelectActivity::class.java))
            return
        }
        // The entity travels as the "media_info_to_cast" extra, which requires MediaFileEntity to
        // be Parcelable or Serializable for putExtra to accept it.
        showAdOrRun({
            startActivity(
                Intent(this, PdCastScreenActivity::class.java).putExtra("media_info_to_cast", entity)
            )
        }, "inn_file_list_to_cast")
    }

    companion object MediaStateAction {
        /**
         * Shows the container frame and hides the list; nothing in this file calls it.
         */
        fun showContent(activity: PdMediaSelectActivity) {
            activity.binding.containerFrame.visibility = View.VISIBLE
            activity.binding.recyclerView.visibility = View.GONE
        }
    }
    override fun finish() {
        // Calls super.finish inside the lambda, so closing does not re-enter this override.
        showAdOrRun({ super.finish() }, "inn_file_list_exit")
    }
}

/** Finds a required view, failing the same way a generated view binding does when it is absent. */
private fun <T : View> View.requireChild(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
