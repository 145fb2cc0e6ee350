/*
 * Walks from the welcome screen into the main screen as a user would. The looper is run past the
 * start delay, the start view is clicked, and MainActivity is built from the intent the welcome
 * screen started. After each screen, show prints the visible texts and renders the decor view into
 * a PNG.
 */
package com.pellavik.screen.lite

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pellavik.screen.lite.ui.MainActivity
import com.pellavik.screen.lite.ui.PdWelcomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command: the manifest's Application and launcher activity under Robolectric,
 * past the welcome delay; prints each screen's texts and saves its screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val welcome = Robolectric.buildActivity(PdWelcomeActivity::class.java).setup().get()
        // Three seconds of looper time passes the start delay. PdWelcomeActivityTest shows the
        // start view appearing between 2.6 and 2.8 seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        show(welcome, "welcome")
        welcome.binding.subtitleView.performClick()
        ShadowLooper.idleMainLooper()
        // Robolectric only records started intents, so the main screen is built by hand from the
        // one the welcome screen started.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        show(main, "main")
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== $name (${activity.javaClass.simpleName})")
        printTexts(root)
        // The bitmap takes the decor view's laid-out size. Native graphics mode, set on the class,
        // makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
