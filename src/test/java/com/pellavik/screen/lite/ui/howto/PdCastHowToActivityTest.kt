/*
 * One test walks the how-to screen's flipper from the welcome flow. The first three next buttons
 * bring it to child 3, back steps to child 2 without finishing, and buttons three and four then
 * lead to MainActivity, with the how-to screen finishing.
 */
package com.pellavik.screen.lite.ui.howto

import android.content.Intent
import com.pellavik.screen.lite.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PdCastHowToActivityTest {
    @Test
    fun walksForwardAndBackAndFromTheWelcomeFlowFinishesToMain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PdCastHowToActivity::class.java)
            .putExtra("from_wlc_key", true)
        val howTo = Robolectric.buildActivity(PdCastHowToActivity::class.java, intent).setup().get()
        val flipper = howTo.binding.flipper

        howTo.binding.howToNextBtn1.performClick()
        howTo.binding.howToNextBtn2.performClick()
        howTo.binding.howToNextBtn3.performClick()
        assertEquals(3, flipper.displayedChild)
        // On page 3, back steps one page (3 - 1 = 2) instead of closing the screen.
        howTo.onBackPressed()
        assertEquals(2, flipper.displayedChild)
        assertFalse(howTo.isFinishing)

        howTo.binding.howToNextBtn3.performClick()
        // The fourth button is the last step: it starts MainActivity and finishes this screen.
        howTo.binding.howToNextBtn4.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(howTo).nextStartedActivity.component?.className)
        assertTrue(howTo.isFinishing)
    }
}
