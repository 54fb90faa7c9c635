@file:JvmName("ConfigsKt")

package com.ralretia.ungdungbest

import android.content.Context
import android.content.SharedPreferences

const val PREFS_KEY = "Prefs"

/**
 * Mode 0 is MODE_PRIVATE, and every Configs shares this one "Prefs" file.
 */
fun Context.getSharedPrefs(): SharedPreferences =
    this.getSharedPreferences(PREFS_KEY, 0)

fun Context.getConfigs(): Configs {
    return Configs.newInstance(this.applicationContext)
}
