/*
 * Robolectric tests of the page screen that Main3Activity shows once a language code is stored.
 * They cover the URL its WebView loads, which links stay inside it, back presses, and the buttons
 * that send view intents to Messenger, YouTube and Facebook. They also cover the change-language
 * button and the network check. Each test writes the code through getConfigs() before building the
 * activity, because that code decides at setup whether the picker or the page appears. Started
 * intents are read back from the shadow activity's queue, and installed apps are faked through the
 * shadow package manager.
 */
package com.ralretia.ungdungbest

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.navigation.Navigation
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
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Main3FragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Starts the app with the Vietnamese page remembered, so it opens on Main3Fragment. */
    private fun startOnPage(): Main3Activity {
        // Code 1 opens the page directly, and idling the main looper afterwards runs the posted
        // navigation and WebView load before the test inspects them.
        context.getConfigs().lan = 1
        val activity = Robolectric.buildActivity(Main3Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun webView(activity: Main3Activity) = activity.findViewById<WebView>(R.id.webview)

    /**
     * Returns the next intent the activity started, or null if none was started; each call removes
     * that intent from the queue.
     */
    private fun click(activity: Main3Activity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Registers a package with the shadow package manager so the code under test sees that app as
     * installed.
     */
    private fun install(packageName: String) =
        shadowOf(context.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    @Test
    fun thePageLoadsItsLinkAndKeepsOnlyTheListedPrefixesInside() {
        val activity = startOnPage()
        val shadow = shadowOf(webView(activity))
        assertEquals("https://www.lessons.example/2020/09/vui-long-chon-nganh-linh-vuc.html?m=1", shadow.lastLoadedUrl)
        // A false result keeps a listed link inside the WebView, while true means the client
        // handled it itself, here by starting an ACTION_VIEW intent for the same URL.
        val client = shadow.webViewClient
        val listed = "https://www.blog.example/2020/07/1-chuyen-du-lich-can-gi.html?m=1"
        assertFalse(client.shouldOverrideUrlLoading(webView(activity), listed))
        val other = "https://www.blog.example/2020/08/other.html"
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), other))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals(other, sent.dataString)
    }

    @Test
    fun argumentsWithoutLinkLoadTheFallbackPageAndNoArgumentsTheDefault() {
        // Code 0 keeps the picker, so the test navigates to the page itself and controls exactly
        // what arguments it receives.
        context.getConfigs().lan = 0
        val activity = Robolectric.buildActivity(Main3Activity::class.java).setup().get()
        val controller = Navigation.findNavController(activity, R.id.nav_host)
        // An empty Bundle means arguments without a link and loads the fallback page; after
        // popping, navigating with no Bundle at all loads the site's root.
        controller.navigate(R.id.action_spalsh_to_mainFragment, Bundle())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.blog.example/2020/09/vui-long-chon-nganh-linh-vuc.html?m=1",
            shadowOf(webView(activity)).lastLoadedUrl)
        controller.popBackStack()
        controller.navigate(R.id.action_spalsh_to_mainFragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.blog.example/", shadowOf(webView(activity)).lastLoadedUrl)
    }

    @Test
    fun backStepsTheWebViewBackAndASecondPressWithinOneSecondFinishes() {
        val activity = startOnPage()
        // canGoBack stays true for both presses, so the first steps back inside the WebView and
        // the second, within one second, finishes the activity even though history remains.
        shadowOf(webView(activity)).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView(activity)).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun messengerOpensTheAppLinkWhenInstalledAndThePageWhenNot() {
        val activity = startOnPage()
        assertEquals("https://www.messenger.com/t/example.page", click(activity, R.id.fb_open)!!.dataString)
        // Once com.facebook.orca is installed the same button switches from the web Messenger page
        // to an m.me link.
        install("com.facebook.orca")
        assertEquals("http://m.me/000000000000000", click(activity, R.id.fb_open)!!.dataString)
    }

    @Test
    fun youtubeOpensTheChannelInTheYoutubeApp() {
        val sent = click(startOnPage(), R.id.youtube_open)!!
        assertEquals(Intent.ACTION_VIEW, sent.action)
        // Naming the YouTube package makes the intent target that app rather than any handler of
        // the URL.
        assertEquals("com.google.android.youtube", sent.`package`)
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000000", sent.dataString)
    }

    @Test
    fun changeLanguageForgetsTheChoiceAndTheStayingPickerShows() {
        val activity = startOnPage()
        activity.findViewById<View>(R.id.change_language).performClick()
        // Two seconds of looper time lets everything the click posts, delayed work included, run
        // before checking that code 0 is stored and the picker has replaced the WebView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, context.getConfigs().lan)
        assertNotNull(activity.findViewById<View>(R.id.vi))
        assertNull(activity.findViewById<View>(R.id.webview))
    }

    @Test
    fun facebookOpensThePageInTheAppWhenInstalledAndTheUrlWhenNot() {
        val activity = startOnPage()
        // The fragment is created without being attached; the activity is passed as context, and
        // the intent shows up in the activity's started queue.
        val page = Main3Fragment()
        val url = "https://www.facebook.com/example"
        page.getOpenFacebookIntent(activity, url)
        assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
        install("com.facebook.katana")
        page.getOpenFacebookIntent(activity, url)
        assertEquals("fb://page/000000000000000", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun onlyAConnectedWifiOrMobileNetworkCountsAsInternet() {
        val activity = startOnPage()
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // All three types are registered on every call, so each case differs only in which one is
        // connected.
        val types = mapOf(ConnectivityManager.TYPE_WIFI to "WIFI", ConnectivityManager.TYPE_MOBILE to "MOBILE",
            ConnectivityManager.TYPE_ETHERNET to "ETHERNET")
        /** Lists all three networks, with only the given type connected. */
        fun internetWith(connectedType: Int): Boolean {
            for ((type, typeName) in types) {
                // Arguments are detailed state null, the type, subtype 0, available true, and
                // connected only for the chosen type.
                val info = ShadowNetworkInfo.newInstance(null, type, 0, true, type == connectedType)
                // The shadow leaves the name that haveInternet reads unset; a device names each type.
                ReflectionHelpers.setField(info, "mTypeName", typeName)
                connectivity.setNetworkInfo(type, info)
            }
            return activity.haveInternet(context)
        }
        assertTrue(internetWith(ConnectivityManager.TYPE_WIFI))
        assertTrue(internetWith(ConnectivityManager.TYPE_MOBILE))
        // A connected Ethernet network counts as no internet, and so does -1, a type no listed
        // network has, which leaves nothing connected.
        assertFalse(internetWith(ConnectivityManager.TYPE_ETHERNET))
        assertFalse(internetWith(-1))
    }
}
