/*
 * Extension helpers that open the app's private preferences file and build a Configs over it, so
 * callers never repeat the file name.
 */
@file:JvmName("ConfigsKt")

package com.ralretia.ungdungbest

import android.content.Context
import android.content.SharedPreferences

const val PREFS_KEY = "Prefs"

/**
 * Every Configs shares this one "Prefs" file.
 */
fun Context.getSharedPrefs(): SharedPreferences =
    this.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

fun Context.getConfigs(): Configs {
    return Configs.newInstance(this.applicationContext)
}
