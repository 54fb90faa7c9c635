/*
 * Lets the user pick a lesson language from a start screen and remembers the choice. Each option
 * is registered with PhotorTool.clickScaleView, with this fragment as the listener, so a tap
 * reaches OnCustomClick. That method stores a numeric code in getConfigs().lan and navigates to
 * the main fragment with that language's page under "link". On later launches onViewCreated reads
 * the same code and navigates at once, so the picker is skipped. A Back callback in between
 * requires two presses to leave the app.
 */
package com.ralretia.ungdungbest

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.nhstudio.alarmioss.interfaces.OnCustomClickListener

/**
 * Language picker shown at start. Each option stores a code in getConfigs().lan and opens the
 * main fragment with that language's page passed under the "link" argument.
 */
class StartScreen : Fragment() , OnCustomClickListener {
/**
 * Null until onViewCreated assigns it, before any click listener is registered; every navigate
 * call uses the !! operator and relies on that order.
 */
var naviController : NavController? = null
    /**
     * Set by the first Back press and cleared one second later, so it marks whether a second press
     * falls within that window.
     */
    var back = false
    /**
     * Page addresses sent to the main fragment as the "link" argument, one per language code: vi
     * 1, eng 2, indo 3, thai 4, phi 5, sp 6, nga 7.
     */
    var linkviet = "https://www.lessons.example/2020/09/vui-long-chon-nganh-linh-vuc.html?m=1"
    var linkeng = "https://www.lessons.example/2020/09/vui-long-chon-nganh-linh-vuc.html?m=1"
    var linkphi = "https://www.lessons.example/2020/04/philippines.html"
    var linkindo = "https://www.lessons.example/2020/04/tieng-indo.html"
    var linksp = "https://www.lessons.example/2020/04/espana-tay-ban-nha.html"
    var linkthai = "https://www.lessons.example/2020/04/tieng-thai.html"
    var linknga  = "https://www.lessons.example/2020/04/tieng-nga.html"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View
    {
        return inflater.inflate(R.layout.fragment_spalsh, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller comes from the view tree, so it can only be looked up once the view
        // exists, which is why this runs here and not in onCreateView.
        naviController = Navigation.findNavController(view)
        // A second Back press within one second closes the app
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (back) {
                requireActivity().finish()
            }
            back = true
            Toast.makeText(context, "Press Back again to Exit", Toast.LENGTH_LONG).show()

            // The delayed reset runs on the main thread, so it cannot race with the callback that
            // sets the flag.
            Handler().postDelayed({ back = false }, 1000)

        }
        // Every option passes this fragment as the listener, so one method must tell the taps
        // apart by view id.
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.vi), this)
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.eng), this)
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.`in`), this)
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.thai), this)
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.phi), this)
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.spain), this)
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.ru), this)
        PhotorTool.clickScaleView(requireView().findViewById<RelativeLayout>(R.id.other), this)
        val context = requireContext()
        // Replays a saved choice. For example, if lan is 4 from an earlier Thai tap, only this
        // chain's fourth test matches, and the thai page is passed on. Any value outside 1 to 7,
        // such as an unset 0, matches no test, and the picker stays on screen.
        if(context.getConfigs().lan == 1){
            val para = bundleOf(
              "link" to linkviet
                    )
            naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)

        }
        if(context.getConfigs().lan == 2){
            val para = bundleOf(
                "link" to linkeng
            )
            naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)

        }
        if(context.getConfigs().lan == 3){
            val para = bundleOf(
                "link" to linkindo
            )
            naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)

        }
        if(context.getConfigs().lan == 4){
            val para = bundleOf(
                "link" to linkthai
            )
            naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)

        }
        if(context.getConfigs().lan == 5){
            val para = bundleOf(
                "link" to linkphi
            )
            naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)

        }
        if(context.getConfigs().lan == 6){
            val para = bundleOf(
                "link" to linksp
            )
            naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)

        }
        if(context.getConfigs().lan == 7){
            val para = bundleOf(
                "link" to linknga
            )
            naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)

        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing is stored or opened. Each
     * branch writes lan before navigating, so the next launch skips straight past this screen.
     */
    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when(v?.id){
            R.id.vi ->{
                requireContext().getConfigs().lan = 1
                val para = bundleOf(
                    "link" to linkviet
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }
            R.id.eng ->{
                requireContext().getConfigs().lan = 2

                val para = bundleOf(
                    "link" to linkeng
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }
            R.id.`in` ->{
                requireContext().getConfigs().lan = 3
                val para = bundleOf(
                    "link" to linkindo
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }
            R.id.thai ->{
                requireContext().getConfigs().lan = 4
                val para = bundleOf(
                    "link" to linkthai
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }
            R.id.phi ->{
                requireContext().getConfigs().lan = 5
                val para = bundleOf(
                    "link" to linkphi
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }
            R.id.spain ->{
                requireContext().getConfigs().lan = 6
                val para = bundleOf(
                    "link" to linksp
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }
            R.id.ru ->{
                requireContext().getConfigs().lan = 7
                val para = bundleOf(
                    "link" to linknga
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }
            // The "other" option stores the English code 2 and opens the English page, so on later
            // launches it is treated exactly like choosing English.
            R.id.other ->{
                requireContext().getConfigs().lan = 2

                val para = bundleOf(
                    "link" to linkeng
                )
                naviController!!.navigate(R.id.action_spalsh_to_mainFragment, para)
            }

        }
    }


}
