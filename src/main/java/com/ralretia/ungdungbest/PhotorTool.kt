/*
 * Gives any view press feedback by installing a touch listener that animates its scale and
 * forwards only the release to an OnCustomClickListener. Because setOnTouchListener holds one
 * listener per view, calling this replaces any touch listener already set.
 */
package com.ralretia.ungdungbest

import android.view.MotionEvent
import android.view.View
import com.nhstudio.alarmioss.interfaces.OnCustomClickListener

object PhotorTool {
    /**
     * Scales the view down while it is pressed and back when released; a release calls the listener.
     */
    fun clickScaleView(view: View, listener: OnCustomClickListener) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start()
                MotionEvent.ACTION_UP -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                    listener.OnCustomClick(v, event)
                }
                // A cancelled gesture restores the scale without calling the listener.
                MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }
            // Returning true consumes every event, so the view's own onTouchEvent and click
            // listener never see these touches; only the listener reacts.
            true
        }
    }
}
