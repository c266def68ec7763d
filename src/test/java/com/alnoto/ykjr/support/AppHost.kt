package com.alnoto.ykjr.support

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.ApiServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The API stand-in on a free port, with the app's API hosts, and the crash reports, pointed at it. */
fun startApiServer(): ApiServer = ApiServer.start(0).also {
    System.setProperty("ykjr.api", it.baseUrl())
    com.tencent.bugly.crashreport.CrashReport.setServerUrl(it.baseUrl() + "/crash")
}

/** The API stand-in, with a home page stored and answered alike, so the main screen settles. */
fun startApiServerWithHome(): ApiServer = startApiServer().also {
    com.alnoto.ykjr.utils.SpUtils.saveHomeUrl("https://stored.example/")
    it.setHomeUrl("https://stored.example/")
}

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

/** Binds a device for a patient through the API stand-in, as another phone would. */
fun ApiServer.bindThroughApi(patientId: String, serial: String, specNumber: String, bindType: String) {
    val specId = "spec-" + (listOf("BP-1", "GW-1", "CGM-1", "S9").indexOf(specNumber) + 1)
    val body = org.json.JSONObject().put("serial", serial).put("patientId", patientId)
        .put("specId", specId).put("bindType", bindType).toString()
    val connection = java.net.URL(baseUrl() + "/api/iot/use/device").openConnection() as java.net.HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.use { it.write(body.toByteArray()) }
    check(connection.inputStream.readBytes().decodeToString().contains("\"success\":true"))
}

/** Lays a list out so that its rows exist as views. */
fun androidx.recyclerview.widget.RecyclerView.layOut(): androidx.recyclerview.widget.RecyclerView = apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, 20000)
}
