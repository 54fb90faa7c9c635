/*
 * Robolectric tests of the language picker that Main3Activity shows when no usable code is stored:
 * its eight options, the code each touch stores and the page it opens, how a stored code skips the
 * picker, and the double back press that exits. Each test builds a fresh activity and idles the
 * main looper so navigation has run before anything is checked. The stored code outlives an
 * activity, so tests that need the picker set it to 0 before each build.
 */
package com.ralretia.ungdungbest

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    /**
     * Option views, in the same order as the expected codes and pages listed below.
     */
    private val options = intArrayOf(R.id.vi, R.id.eng, R.id.`in`, R.id.thai, R.id.phi, R.id.spain, R.id.ru, R.id.other)

    private fun start(): Main3Activity {
        val activity = Robolectric.buildActivity(Main3Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun loaded(activity: Main3Activity) =
        shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    private fun touch(view: View, action: Int) {
        // A single event at point (1, 1) with the given action, dispatched straight to the view so
        // its touch listener runs without a real gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1f, 1f, 0))
    }

    @Test
    fun firstStartShowsTheEightOptionsWithTheirWords() {
        val activity = start()
        for (id in options) {
            val option = activity.findViewById<RelativeLayout>(id)
            assertTrue((option.getChildAt(0) as TextView).text.isNotBlank())
        }
        assertNull(activity.findViewById<WebView>(R.id.webview))
    }

    @Test
    fun aTouchStoresTheOptionsCodeAndOpensItsPage() {
        // The vi, eng and other options all open the same page, and eng and other both store 2.
        val codes = intArrayOf(1, 2, 3, 4, 5, 6, 7, 2)
        val pages = listOf("vui-long-chon-nganh-linh-vuc.html?m=1", "vui-long-chon-nganh-linh-vuc.html?m=1",
            "tieng-indo.html", "tieng-thai.html", "philippines.html", "espana-tay-ban-nha.html", "tieng-nga.html",
            "vui-long-chon-nganh-linh-vuc.html?m=1")
        for (i in options.indices) {
            RuntimeEnvironment.getApplication().getConfigs().lan = 0
            val activity = start()
            val option = activity.findViewById<View>(options[i])
            touch(option, MotionEvent.ACTION_DOWN)
            // 200 ms of looper time lets the 100 ms scale animation finish, so scaleX reads its
            // end value.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals(0.9f, option.scaleX, 0.001f)
            touch(option, MotionEvent.ACTION_UP)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals(1f, option.scaleX, 0.001f)
            // The release both restored the scale and, through the listener, stored the code and
            // navigated to the page.
            assertEquals(codes[i], RuntimeEnvironment.getApplication().getConfigs().lan)
            assertTrue(loaded(activity)!!.endsWith("/" + pages[i]))
        }
    }

    @Test
    fun aStoredCodeSkipsThePickerToItsPageAndAnyOtherValueKeepsThePicker() {
        // Code 4 is what the thai option stores, so its page opens with no picker shown.
        RuntimeEnvironment.getApplication().getConfigs().lan = 4
        assertTrue(loaded(start())!!.endsWith("/tieng-thai.html"))
        // Neither 0 nor 8 is among the codes 1 to 7 that the options store, and both leave the
        // picker showing.
        for (code in intArrayOf(0, 8)) {
            RuntimeEnvironment.getApplication().getConfigs().lan = code
            val activity = start()
            assertNotNull(activity.findViewById<View>(R.id.vi))
            assertNull(activity.findViewById<WebView>(R.id.webview))
        }
    }

    @Test
    fun backShowsTheToastAndASecondPressWithinOneSecondFinishes() {
        val activity = start()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("Press Back again to Exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // After 1100 ms the one-second window has lapsed, so the next press only warns again; the
        // third press, 500 ms later, falls inside the window and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
