package common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the same space, in pixels, around every item of a list or grid. */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each side gets space, so neighbouring items end up 2 × space apart and the edges get
        // space.
        outRect.set(space, space, space, space)
    }
}
