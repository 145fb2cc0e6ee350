/*
 * Robolectric tests of the web entrance screen. The footer opens a dialog where a site is added
 * only if its URL field passes as an http URL; an added site goes first in SiteAdapter and is
 * saved through MMKV, so a second screen built later lists it first. Tapping a listed site starts
 * PdWebBrowserActivity, which loads that site's URL.
 */
package com.pellavik.screen.lite.ui.web

import android.widget.EditText
import com.pellavik.screen.lite.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PdWebEntranceActivityTest {
    @Test
    fun addSiteTakesOnlyAnHttpUrlAndKeepsIt() {
        val activity = Robolectric.buildActivity(PdWebEntranceActivity::class.java).setup().get()
        val adapter = activity.binding.recyclerView.adapter as app.ui.web.SiteAdapter
        // The size is taken before adding, so the checks work whatever number of sites is already
        // listed.
        val sites = adapter.sites.size

        activity.onFooterClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.inputOne).setText("Example")
        dialog.findViewById<EditText>(R.id.inputTwo).setText("example.org")
        dialog.findViewById<android.view.View>(R.id.okBtn).performClick()
        // "example.org" has no scheme, so it is rejected with a toast and the list keeps its size.
        assertEquals("Please input correct http url", ShadowToast.getTextOfLatestToast())
        assertEquals(sites, adapter.sites.size)

        dialog.findViewById<EditText>(R.id.inputTwo).setText("https://example.org/tv/live")
        dialog.findViewById<android.view.View>(R.id.okBtn).performClick()
        // The dialog stays open after the rejected try, so the same fields are reused with a valid
        // URL.
        assertEquals(sites + 1, adapter.sites.size)
        assertEquals("https://example.org/tv/live", adapter.sites[0].siteUrl)
        // The saved list is read back from MMKV; !! fails the test if nothing was saved.
        assertTrue(MMKV.defaultMMKV().decodeWebListJson()!!.contains("https://example.org/tv/live"))

        // The form opens again, empty.
        activity.onFooterClick()
        // The URL field starts empty again when the dialog reopens after a save.
        assertEquals("", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.inputTwo).text.toString())

        // The saved site is listed first when the screen opens again.
        val again = Robolectric.buildActivity(PdWebEntranceActivity::class.java).setup().get()
        // A fresh screen reads the saved list, so the added site, titled "Example", comes first.
        assertEquals("Example", (again.binding.recyclerView.adapter as app.ui.web.SiteAdapter).sites[0].siteTitle)
    }

    @Test
    fun aSiteTapOpensTheBrowserOnItsUrl() {
        val activity = Robolectric.buildActivity(PdWebEntranceActivity::class.java).setup().get()
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PdWebBrowserActivity::class.java.name, intent.component?.className)
        val browser = Robolectric.buildActivity(PdWebBrowserActivity::class.java, intent).setup().get()
        // lastLoadedUrl on the WebView's shadow gives the URL the browser screen loaded.
        assertEquals("https://www.google.com/", shadowOf(browser.binding.webView).lastLoadedUrl)
    }
}
