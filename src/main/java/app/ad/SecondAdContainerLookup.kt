/*
 * Each call looks up the second ad container view inside the given layout and returns null when it
 * is absent.
 */
package app.ad

import android.view.View
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.widget.PdAdFrameLayout

class SecondAdContainerLookup(val layout: PdAdFrameLayout) : Function0<View?> {
    override fun invoke(): View? {
        return layout.findViewById(R.id.magnet_second_ad_container)
    }
}
