/*
 * Checks that TextChangeWatcher passes its lambda the field's full text after each edit.
 */
package app.ui.listener

import android.widget.EditText
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextChangeWatcherTest {
    @Test
    fun passesTheWholeTextOnEveryChange() {
        val seen = mutableListOf<String>()
        val edit = EditText(RuntimeEnvironment.getApplication())
        edit.addTextChangedListener(TextChangeWatcher { seen += it.toString() })
        edit.setText("tv")
        // append gives a second callback holding "tv box" rather than just " box". The list must
        // hold exactly two entries, so no extra call may fire.
        edit.append(" box")
        assertEquals(listOf("tv", "tv box"), seen)
    }
}
