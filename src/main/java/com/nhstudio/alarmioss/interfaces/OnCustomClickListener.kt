/*
 * Callback invoked with the released view and its touch-up event.
 */
package com.nhstudio.alarmioss.interfaces

import android.view.MotionEvent
import android.view.View

interface OnCustomClickListener {
    fun OnCustomClick(v: View?, event: MotionEvent?)
}
