/*
 * Keeps one saved integer, lan, in the shared preferences file. It reads 0 when nothing has been
 * stored yet.
 */
package com.ralretia.ungdungbest

import android.content.Context
import android.content.SharedPreferences

class Configs(context: Context) {
    protected val prefs: SharedPreferences = context.getSharedPrefs()

    var lan: Int
        get() = prefs.getInt("pu", 0)
        set(value) = prefs.edit().putInt("pu", value).apply()

    companion object {
        fun newInstance(context: Context): Configs {
            return Configs(context)
        }
    }
}
