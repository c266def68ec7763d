package com.alnoto.ykjr.support

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.ApiServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The API stand-in on a free port, with the app's API hosts pointed at it. */
fun startApiServer(): ApiServer = ApiServer.start(0).also { System.setProperty("ykjr.api", it.baseUrl()) }

fun stopApiServer(server: ApiServer) {
    server.stop()
    System.clearProperty("ykjr.api")
}

/** FileProvider keeps each authority's folders in a static cache, which would outlive the
 * folders of an earlier test. */
fun clearFileProviderCache() {
    val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").also { it.isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}

/** Runs the main looper, 10 ms of its clock at a time, until the condition holds (the app's IO
 * work runs on other threads). */
fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.nanoTime() / 1_000_000 + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        check(System.nanoTime() / 1_000_000 < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The web view's system view, whose shadow holds the page's bridge and the urls loaded. */
fun webViewOf(activity: Activity, id: Int): android.webkit.WebView =
    activity.findViewById<com.tencent.smtt.sdk.WebView>(id).view as android.webkit.WebView

/** Calls a method of the page's bridge object by name, as the page's JavaScript does. */
fun Any.call(name: String, vararg args: Any): Any? =
    javaClass.declaredMethods.first { it.name == name && it.parameterCount == args.size }
        .also { it.isAccessible = true }.invoke(this, *args)

fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)
