/*
 * Shows a WebView page above a row of outbound buttons. onViewCreated reads the optional link and
 * title arguments, loads the link through loadData, installs a back-press callback, and wires the
 * messenger, video channel and language buttons. loadData keeps a fixed list of blog article pages
 * inside the WebView and hands every other URL to an outside app through ACTION_VIEW. The back
 * flag is set on each back press and cleared one second later by a posted Runnable, so a second
 * press inside that window finishes the activity.
 */
package com.ralretia.ungdungbest

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

class Main3Fragment : Fragment() {
    var back: Boolean = false
    var back2: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_2main, container, false)
    }

    var naviController: NavController? = null
    /**
     * These defaults apply only when the fragment has no arguments. If arguments exist but lack a
     * key, the getString fallbacks below apply instead, and their link differs from this one.
     */
    var link: String = "https://www.blog.example/"
    var title: String = "Trang chủ"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        naviController = Navigation.findNavController(view)
        if (arguments != null) {
            link = requireArguments().getString(
                "link",
                "https://www.blog.example/2020/09/vui-long-chon-nganh-linh-vuc.html?m=1"
            )
            title = requireArguments().getString("title", "Trang chủ")
        }
        back2 = true
        loadData(link)
        // The callback is registered with this fragment as lifecycle owner, so it is active only
        // while the fragment is started and is dropped when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this
            , onBackPressed = {
                if (back == true) {
                    requireActivity().finish()
                }
                requireView().findViewById<WebView>(R.id.webview).goBack()
                back = true
                Handler().postDelayed({
                    back = false
                }, 1000)
            }
        )

        requireView().findViewById<RelativeLayout>(R.id.fb_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the app link when the probed package is installed, and this web URL
                    // otherwise. Nothing runs if the fragment is detached and context is null.
                    context?.let { getOpenMessIntent(it, "https://www.messenger.com/t/example.page") }
                }
            }
            )
        requireView().findViewById<RelativeLayout>(R.id.youtube_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val appIntent = Intent(Intent.ACTION_VIEW)
                    // setPackage limits resolution to that one package, so no chooser or browser
                    // is offered for this link.
                    appIntent.setPackage("com.google.android.youtube")
                    appIntent.data =
                        Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000")
                    startActivity(appIntent)
                }
            }
            )
        requireView().findViewById<TextView>(R.id.change_language)
            .setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(v: View?) {
                    // apply updates the in-memory value at once, so whatever destination shows
                    // after the pop already reads lan as 0.
                    requireContext().getConfigs().lan = 0
                    findNavController().popBackStack()
                }

            }
            )

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and the catch then
     * opens url instead. A failure of the first startActivity also lands in the catch.
     */
    fun getOpenFacebookIntent(context: Context, url: String) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0)
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000")
                )
            )
        } catch (e: Exception) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    private fun loadData(link: String) {
        requireView().findViewById<WebView>(R.id.webview).setWebViewClient(android.webkit.WebViewClient())

        requireView().findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            // startsWith matching means a query string or anchor after an allowed prefix still
            // stays in the WebView. Returning false lets the WebView load the page itself.
            // Returning true after launching the intent keeps the WebView on its current page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("https://www.blog.example/2020/09/kiem-tien-online-uy-tin-2020.html") ||
                    url.startsWith("https://www.blog.example/2020/06/cac-ung-dung-vay-tien-tot-nhat.html")
                    || url.startsWith("https://www.blog.example/2020/07/giam-gia-mua-sam-tren-shopee-lazada-tiki.html")
                    || url.startsWith("https://www.blog.example/2020/07/choi-game-giai-tri-kiem-tien.html")
                    || url.startsWith("https://www.blog.example/2020/06/top-6-ung-dung-chinh-sua-anh-tren-ien.html")
                    || url.startsWith("https://www.blog.example/2020/06/game-hay-khong-choi-phi-ca-thanh-xuan.html")
                    || url.startsWith("https://www.blog.example/2020/07/1-chuyen-du-lich-can-gi.html")
                ) {
                    return false
                }
                view.context
                    .startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                return true
            }
        })
        // The initial loadUrl does not pass through shouldOverrideUrlLoading. The starting link
        // therefore always loads here, even when it is not on the list, and only later navigations
        // are filtered.
        requireView().findViewById<WebView>(R.id.webview).loadUrl(link)

    }

    /**
     * Follows the same pattern as getOpenFacebookIntent: probe the package, launch its link, and
     * fall back to the web url on any exception.
     */
    fun getOpenMessIntent(context: Context, url: String) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.orca", 0)
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://m.me/000000000000000")
                )
            )
        } catch (e: Exception) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun onPause() {
            super.onPause()

    }
}
