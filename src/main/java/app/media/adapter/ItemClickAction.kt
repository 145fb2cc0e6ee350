package app.media.adapter

import android.view.View

/**
 * Resolves the clicked item from the adapter list
 * and forwards it to the registered click listener.
 */
internal class ItemClickAction(
    private val adapter: MediaFileAdapter,
    private val position: Int,
) : (View) -> Unit {
    /**
     * With no listener the click is dropped; position is the one captured when the row was bound.
     */
    override fun invoke(view: View) {
        val listener = adapter.listener ?: return
        listener.onItemClick(adapter.items[position])
    }
}
