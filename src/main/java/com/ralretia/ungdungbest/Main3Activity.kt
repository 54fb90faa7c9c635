/*
 * Hosts the activity_2main layout and offers a connectivity check. haveInternet asks
 * ConnectivityManager for every network entry. It returns true when any connected entry has the
 * type name WIFI or MOBILE, compared ignoring case. The load field and onRestart add no behaviour
 * of their own.
 */
package com.ralretia.ungdungbest

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class Main3Activity : AppCompatActivity() {
    var load: Boolean = false
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_2main)
    }

    protected override fun onRestart() {
        super.onRestart()
    }

    fun haveInternet(ctx: Context): Boolean {
        var have_WIFI = false
        var have_MobileData = false
        // An exception here is printed to standard error. The method then returns whatever flags
        // were set before it, so a failure before either loop yields false.
        try {
            val infos = (ctx
                .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).allNetworkInfo
            for (info in infos) if (info.typeName.equals(
                    "WIFI",
                    ignoreCase = true
                )
            ) if (info.isConnected) have_WIFI = true
            for (info in infos) if (info.typeName.equals(
                    "MOBILE",
                    ignoreCase = true
                )
            ) if (info.isConnected) have_MobileData = true
        } catch (e: java.lang.Exception) {
            System.err.println(e.toString())
        }
        return have_WIFI || have_MobileData
    }
}
