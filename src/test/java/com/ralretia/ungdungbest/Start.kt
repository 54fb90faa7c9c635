/*
 * Finds the launch activity through the package manager instead of naming a class, then renders
 * its decor view into a bitmap and writes it as a PNG.
 */
package com.ralretia.ungdungbest

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: does the launcher's part under Robolectric, which stands in for the device. It starts the manifest's
 * MAIN/LAUNCHER activity and saves a picture of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The non-null assertions fail the test when the manifest declares no launcher activity or
        // the intent carries no component.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch
        ).setup().get()
        val view = activity.window.decorView
        // createBitmap throws if the laid-out view has zero width or height.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Drawing produces real pixels because the class runs in Robolectric's native graphics
        // mode.
        view.draw(Canvas(picture))
        // PNG is lossless, so quality 100 is ignored; the relative path resolves against the
        // test's working directory, and the target folder must already exist.
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
