/*
 * Follows the app's own chain of started activities from the launcher intent until one starts no
 * other, then reports on the last one: its class, the url of its first WebView and the texts of
 * any dialog still showing. The screen's decor view is drawn into a bitmap, with that dialog drawn
 * centred on top, and written as a PNG. The local API server stays up for the whole run and is
 * stopped at the end.
 */
package com.alnoto.ykjr

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alnoto.ykjr.support.startApiServer
import com.alnoto.ykjr.support.stopApiServer
import com.tencent.smtt.sdk.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as a phone does, in Robolectric: the manifest's launcher intent, MainApp as the
 * Application, the API stand-in up on a free local port, and each activity the app starts; then
 * prints what the screen shows and saves it to target/screen.png. Run it with the README's start
 * command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val server = startApiServer()
        println("api: ${server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Each pass takes the current intent through create, start and resume, drains the main
        // looper so that posted work such as a follow-on start runs, and then takes the intent
        // that activity started, if any.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity
        }
        val screen = activity!!.window.decorView
        println("application: ${app.javaClass.name}")
        println("activity: ${activity.javaClass.name}")
        findWebView(screen)?.let { println("web view url: ${it.url}") }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        if (dialog != null) {
            val texts = texts(dialog.window!!.decorView).filter { it.isNotBlank() }
            println("dialog: ${texts.firstOrNull() ?: ""}")
            texts.drop(1).forEach { println("  $it") }
        }
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never measured
        // still gets a 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.decorView?.let { view ->
            canvas.translate(((screen.width - view.width) / 2).toFloat(), ((screen.height - view.height) / 2).toFloat())
            view.draw(canvas)
        }
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
        stopApiServer(server)
    }

    /**
     * Searches depth-first, so the first WebView in child order is the one returned.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Collects every TextView's text depth-first in child order, so the first non-blank one is
     * printed as the dialog's heading.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
