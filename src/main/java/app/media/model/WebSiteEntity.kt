/*
 * Mutable record of a site's address, title, icon address and icon resource id.
 */
package app.media.model

data class WebSiteEntity(
    var siteUrl: String?,
    var siteTitle: String? = "",
    var iconUrl: String? = "",
    var iconResId: Int = 0
)
