/*
 * RecyclerView adapter that shows MediaFileEntity items in RelativeItemBinding rows. Rows are
 * styled by the adapter-wide viewType fixed at construction, not by each item's own mediaType.
 * Rows come from the public items list, and each bind attaches an ItemClickAction that looks up
 * the entity by position and passes it to listener. Video and image rows load a rounded,
 * center-cropped thumbnail with Glide from the entity URI, falling back to the camera drawable on
 * error. Album rows use fixed icons.
 */
package app.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RelativeItemBinding
import app.util.setOnClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.model.MediaFileEntity

class MediaFileAdapter(
    val viewType: Int = TYPE_IMAGE,
) : RecyclerView.Adapter<MediaFileAdapter.ViewHolder>() {

    /**
     * While null, clicks are ignored, because ItemClickAction returns early.
     */
    var listener: OnItemClickListener? = null

    val items = ArrayList<MediaFileEntity>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        with(holder.binding) {
            titleText.text = data.name

            when (viewType) {
                TYPE_VIDEO -> {
                    // A null URI skips the load and leaves iconRight as it was.
                    data.uri?.let { uri ->
                        // Corner radius of 6dp in pixels
                        val radius = (6 * holder.itemView.resources.displayMetrics.density + 0.5f).toInt()
                        Glide.with(holder.itemView.context)
                            .load(uri)
                            .error(R.drawable.camera)
                            .transform(CenterCrop(), RoundedCorners(radius))
                            .into(iconRight)
                    }

                    // iconLeft=play button
                    iconLeft.setImageResource(R.drawable.ic_play)
                }
                TYPE_IMAGE -> {
                    data.uri?.let { uri ->
                        // Corner radius of 6dp in pixels
                        val radius = (6 * holder.itemView.resources.displayMetrics.density + 0.5f).toInt()
                        Glide.with(holder.itemView.context)
                            .load(uri)
                            .error(R.drawable.camera)
                            .transform(CenterCrop(), RoundedCorners(radius))
                            .into(iconRight)
                    }

                    // Image rows hide the left icon; video and album rows set its image but not
                    // its visibility.
                    iconLeft.visibility = View.GONE
                }
                TYPE_ALBUM -> {
                    iconRight.setImageResource(R.drawable.camera)
                    iconLeft.setImageResource(R.drawable.ic_arrow_right)
                }
            }
        }

        // The action keeps the position given to this bind and reads items at that index when the
        // row is clicked.
        holder.itemView.setOnClick(ItemClickAction(this, position))
    }

    /**
     * Every row inflates the same layout; the per-type styling happens in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RelativeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: RelativeItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    // Kinds of media the adapter shows; the same values are stored in MediaFileEntity.mediaType
    companion object {
        internal const val TYPE_VIDEO = 1
        internal const val TYPE_IMAGE = 2
        internal const val TYPE_ALBUM = 3
    }

    fun interface OnItemClickListener {
        fun onItemClick(entity: MediaFileEntity)
    }
}
