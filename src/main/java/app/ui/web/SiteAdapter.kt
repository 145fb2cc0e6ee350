/*
 * Feeds a RecyclerView with site tiles from sites, plus one trailing footer tile while there are
 * fewer than maxItems sites. getItemCount and getItemViewType agree on where that footer sits,
 * onCreateViewHolder inflates a layout for each view type, and onBindViewHolder fills the tiles
 * and sends taps to the optional listener.
 */
package app.ui.web

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageTextBinding
import app.binding.RootFrameBinding
import app.media.model.WebSiteEntity
import app.util.setOnClick
import com.bumptech.glide.Glide

class SiteAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers change this list directly; the adapter does not notify the RecyclerView of changes
     * itself.
     */
    val sites: ArrayList<WebSiteEntity> = arrayListOf()
    var listener: SiteClickListener? = null
    val maxItems = 27
    val itemViewType = 1
    val footerViewType = 2


    override fun getItemCount(): Int {
        // Example: 5 sites give 6 rows, the last being the footer; 27 or more sites add no footer
        // row.
        return if (sites.size < maxItems) sites.size + 1 else sites.size
    }

    override fun getItemViewType(position: Int): Int {
        if (sites.size < maxItems && position == getItemCount() - 1) return footerViewType
        return itemViewType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SiteViewHolder) {
            // Footer holders never reach this branch, so position always falls inside sites here.
            val site = sites[position]
            if (site.iconResId != 0) {
                holder.binding.iconView.setImageResource(site.iconResId)
            } else {
                // Without a bundled icon, the favicon is fetched from the site root, with trailing
                // slashes dropped so only one joins the path; the error resource shows if loading
                // fails.
                Glide.with(holder.itemView.context).load(
                    site.siteUrl?.trimEnd('/') + "/favicon.ico"
                ).error(2131231229).into(holder.binding.iconView)
            }

            holder.binding.labelView.text = site.siteTitle

            // The lookup uses the position bound here, so a tap reads whatever sits at that index
            // when it happens.
            holder.itemView.setOnClick { listener?.onSiteClick(sites[position]) }
        } else {
            holder.itemView.setOnClick { listener?.onFooterClick() }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            footerViewType -> {
                val view = LayoutInflater.from(
                    parent.context
                ).inflate(2131558430, parent, false)
                // The footer layout must contain this view ID, or creation fails with the resource
                // name in the message.
                if (view.findViewById<ImageView>(2131363410) == null) {
                    val resourceName = view.resources.getResourceName(2131363410)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                return FooterViewHolder(RootFrameBinding(view as FrameLayout))
            }


            else -> {
                // 记录缺失的必需子视图 ID，用于异常信息
                var missingId = 2131363410
                val view = LayoutInflater.from(
                    parent.context
                ).inflate(2131558862, parent, false)
                val iconView = view.findViewById<ImageView>(2131363410)
                if (iconView != null) {
                    // Switched before the label lookup so the exception names whichever view was
                    // actually missing.
                    missingId = 2131363412
                    val labelView = view.findViewById<TextView>(2131363412)
                    if (labelView != null) {
                        return SiteViewHolder(ImageTextBinding(view as FrameLayout, iconView, labelView))
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }


    interface SiteClickListener {
        fun onSiteClick(site: WebSiteEntity)
        fun onFooterClick()
    }


    class SiteViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.rootFrame)

    class FooterViewHolder(binding: RootFrameBinding) :
        RecyclerView.ViewHolder(binding.rootFrame)
}
