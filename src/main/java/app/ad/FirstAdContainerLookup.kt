/*
 * Each call looks up the first ad container FrameLayout inside the given layout and returns null
 * when the view is absent.
 */
package app.ad

import android.widget.FrameLayout
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.widget.PdAdFrameLayout

class FirstAdContainerLookup(val layout: PdAdFrameLayout) : Function0<FrameLayout?> {
    override fun invoke(): FrameLayout? {
        return layout.findViewById(R.id.magnet_first_ad_container)
    }
}
