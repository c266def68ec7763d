/*
 * Drives MainActivity under Robolectric against a local ApiServer and checks what the user and the
 * page see: loading the home url, the version-check dialog and apk install, Back handling, and the
 * jobs the page reaches through the web view's "android" JavaScript interface. setUp starts a new
 * server through startApiServerWithHome and clears the FileProvider cache before any activity is
 * built. tearDown stops the server, so each test begins with its own server and request log. Tests
 * seed server answers first, then launch, and read results back from shadows of the web view,
 * toasts, dialogs, started intents and SpUtils.
 */
package com.alnoto.ykjr.ui

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.support.call
import com.alnoto.ykjr.support.clearFileProviderCache
import com.alnoto.ykjr.support.startApiServerWithHome
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.support.webViewOf
import com.alnoto.ykjr.ui.activities.CommonWebActivity
import com.alnoto.ykjr.ui.activities.DeviceListActivity
import com.alnoto.ykjr.ui.activities.MainActivity
import com.alnoto.ykjr.utils.AndroidBug5497Workaround
import com.alnoto.ykjr.utils.SpUtils
import com.liulishuo.filedownloader.services.FileDownloadService
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.umeng.message.PushAgent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The page's session and home jobs, through MainActivity and its bridge object. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Rebuilt for every test; its answers (home url, latest version, served files) must be set
     * before the activity is launched, because the activity sends those requests while it starts
     * up.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        // The server has to be running before any test builds MainActivity, since setup() already
        // triggers the home and version requests.
        server = startApiServerWithHome()
        clearFileProviderCache()
    }

    /**
     * Stops this test's server so the next setUp can start a new one.
     */
    @After
    fun tearDown() = stopApiServer(server)

    /**
     * setup() takes the activity through create, start, resume and visible, so the web view exists
     * and startup requests are sent; nothing here waits for their answers.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Reads the main web view through its Robolectric shadow; loaded urls, history entries and
     * goBack calls are recorded there and no page is rendered.
     */
    private fun web(activity: MainActivity) = shadowOf(webViewOf(activity, R.id.main_web_wv))

    /**
     * The object the activity registered under the name "android"; it is typed Any, so tests
     * invoke its methods by name through the support call helper.
     */
    private fun bridge(activity: MainActivity): Any = web(activity).getJavascriptInterface("android")

    /** Launches and waits for the home url and the version check to be answered. */
    private fun launchAndSettle(): MainActivity = launch().also { activity ->
        waitFor { server.requests.any { it.path.endsWith("/check/app") } && web(activity).lastLoadedUrl != null }
        waitFor { true }
    }

    /** The stored home url loads first; the API's new url is saved and loaded. */
    @Test
    fun homeUrlFromTheApiIsSavedAndLoaded() {
        // Set before launch so the activity's first home request already gets this url back.
        server.setHomeUrl("https://home.example/")
        val activity = launch()
        waitFor { web(activity).lastLoadedUrl == "https://home.example/" }
        // Checking SpUtils as well as the web view shows the new url was persisted, not only
        // loaded.
        assertEquals("https://home.example/", SpUtils.getHomeUrl())
    }

    /** When the API refuses, its msg is toasted and the stored url stays. */
    @Test
    fun homeUrlFailureToastsAndKeepsTheStoredUrl() {
        // A null home url makes the server refuse; the test expects the refusal's msg as a toast
        // and no change to what loads.
        server.setHomeUrl(null)
        val activity = launch()
        waitFor { ShadowToast.getTextOfLatestToast() == "首页未配置" }
        // The web view still shows the url that was stored before launch, because the refused call
        // supplied none.
        assertEquals("https://stored.example/", web(activity).lastLoadedUrl)
        assertEquals("https://stored.example/", SpUtils.getHomeUrl())
    }

    /** Back goes back in the web view while it can, then twice Back exits. */
    @Test
    fun backWalksTheWebHistoryThenTwiceExits() {
        val activity = launchAndSettle()
        // the page navigates once
        web(activity).pushEntryToHistory("https://stored.example/")
        // Two history entries let the web view go back once; after that goBack there is no earlier
        // page.
        web(activity).pushEntryToHistory("https://stored.example/page2")
        // First Back: history is available, so goBack is called exactly once and the activity
        // stays open.
        activity.onBackPressed()
        assertEquals(1, web(activity).goBackInvocations)
        assertFalse(activity.isFinishing)
        // Second Back: no history left, so only the exit toast appears and the activity is not
        // finished yet.
        activity.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Third Back, right after the toast, finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * Only a dialog that is still showing counts, so a dismissed dialog reads as null.
     */
    private fun updateDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** A newer version shows the update dialog; Update downloads the apk into the external
     * cache and opens the installer through the FileProvider. */
    @Test
    fun newerVersionIsDownloadedAndInstalled() {
        // Seven bytes are served here; the final length check expects exactly that count on disk.
        server.putFile("/app/app-1.3.0.apk", byteArrayOf(80, 75, 3, 4, 1, 2, 3))
        // With 0 as the fourth argument the dialog's close icon is visible; the forced-update test
        // passes 1 and expects it GONE.
        server.setLatestVersion("1.3.0", "130", server.baseUrl() + "/app/app-1.3.0.apk", 0, "修复问题")
        val app = RuntimeEnvironment.getApplication()
        // the host's part: the download service, which Robolectric does not run in its own process
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        // Binding to that component now returns the built service's binder, so the downloader
        // talks to it in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
        val activity = launch()
        waitFor { updateDialog() != null }
        val dialog = updateDialog()!!
        // The version is shown with a V prefix: "1.3.0" is displayed as "V1.3.0".
        assertEquals("V1.3.0", dialog.findViewById<TextView>(R.id.version_tv).text)
        assertEquals("修复问题", dialog.findViewById<TextView>(R.id.update_info_tv).text)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.close_iv).visibility)
        dialog.findViewById<View>(R.id.update_tv).performClick()
        // The saved apk name is built from that same V-prefixed version in the external cache
        // directory.
        val apk = File(app.externalCacheDir, "elpb_V1.3.0.apk")
        var install: Intent? = null
        // A longer wait covers the download; the first activity the application starts after the
        // click is taken as the installer intent.
        waitFor(10000) { install = shadowOf(app).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        // The installer must receive a content uri from the "com.alnoto.ykjr.fileprovider"
        // authority for the cached apk.
        assertEquals(FileProvider.getUriForFile(app, "com.alnoto.ykjr.fileprovider", apk), install!!.data)
        // 7 matches the seven served bytes, so the whole file was written.
        assertEquals(7L, apk.length())
    }

    /** A forced update cannot be dismissed; an equal version shows nothing. */
    @Test
    fun forcedUpdateCannotBeDismissedAndEqualVersionShowsNothing() {
        // Fourth argument 1: the update is forced.
        server.setLatestVersion("1.3.0", "130", server.baseUrl() + "/app.apk", 1, "")
        launch()
        waitFor { updateDialog() != null }
        assertEquals(View.GONE, updateDialog()!!.findViewById<View>(R.id.close_iv).visibility)
        // Back on a forced dialog must leave it showing.
        updateDialog()!!.onBackPressed()
        assertTrue(updateDialog() != null)

        // Forgets the forced dialog so it cannot be read as the latest one after the second
        // launch.
        ShadowDialog.reset()
        server.setLatestVersion("1.2.0", "120", server.baseUrl() + "/app.apk", 0, "")
        // launchAndSettle waits until the check request was made, so a null dialog below reflects
        // the answer and not an unanswered check.
        launchAndSettle()
        assertNull(updateDialog())
    }

    /** The session the page hands over is carried by the next API calls; forceLogin sets the
     * push alias, logout removes it, clears the session and closes the screen. */
    @Test
    fun sessionIsSavedCarriedAndCleared() {
        val activity = launchAndSettle()
        val bridge = bridge(activity)
        // getUserInfo takes a JSON string; its token and patientId are what later API calls must
        // carry.
        bridge.call("getUserInfo", JSONObject().put("token", "t-1").put("patientId", "p-1").toString())
        // The repository call runs in a coroutine; the test then watches the server's request log
        // instead of the call's result.
        GlobalScope.launch { UserRepository.getInstance().loadBindDeviceList { } }
        waitFor { server.requests.any { it.path == "/api/iot/use/device" } }
        // Takes the last matching request in case more than one was sent.
        val request = server.requests.last { it.path == "/api/iot/use/device" }
        // The token travels as the authorization header, the project header is fixed to "yk-ykys",
        // and patientId is a query parameter.
        assertEquals("t-1", request.headers["authorization"])
        assertEquals("yk-ykys", request.headers["project"])
        assertEquals("p-1", request.query["patientId"])

        // forceLogin stores the user id and sets it as the push alias of type "yk-ykys".
        bridge.call("forceLogin", "u-1")
        assertEquals("u-1", SpUtils.getCurUserId())
        assertEquals("u-1", PushAgent.getInstance(activity).getAlias("yk-ykys"))
        // logout removes the alias, sets the stored token and user id to empty strings and
        // finishes the activity.
        bridge.call("logout")
        assertNull(PushAgent.getInstance(activity).getAlias("yk-ykys"))
        assertEquals("", SpUtils.getCurToken())
        assertEquals("", SpUtils.getCurUserId())
        assertTrue(activity.isFinishing)
    }

    /** A value the page stores comes back. */
    @Test
    fun storedValuesRoundTrip() {
        val bridge = bridge(launchAndSettle())
        bridge.call("putStringValue", "k", "v")
        assertEquals("v", bridge.call("getStringValue", "k"))
        // A key that was never stored comes back as "" rather than null.
        assertEquals("", bridge.call("getStringValue", "missing"))
    }

    /** Device info, the app id and the keyboard and screen helpers. */
    @Test
    fun deviceInfoAndHelpers() {
        val bridge = bridge(launchAndSettle())
        // getSystemInfo returns a JSON string: os begins "Android ", the bar heights are strings
        // ending in "px", and a device key is present.
        val info = JSONObject(bridge.call("getSystemInfo") as String)
        assertTrue(info.getString("os").startsWith("Android "))
        assertTrue(info.getString("topHeight").endsWith("px"))
        assertTrue(info.getString("bottomHeight").endsWith("px"))
        assertTrue(info.has("device"))
        assertEquals("YOUR_WECHAT_APP_ID", bridge.call("getCurAppId"))
        // pushAndroid takes "name-argument" commands: "screenUp-300" turns listening on with 300.
        bridge.call("pushAndroid", "screenUp-300")
        assertTrue(AndroidBug5497Workaround.listenState)
        assertEquals(300, AndroidBug5497Workaround.needAddAmount)
        // A non-numeric argument such as "x" leaves the previous 300 unchanged.
        bridge.call("pushAndroid", "screenUp-x")
        assertEquals(300, AndroidBug5497Workaround.needAddAmount)
        // "default" turns listening off.
        bridge.call("pushAndroid", "screenUp-default")
        assertFalse(AndroidBug5497Workaround.listenState)
        // closeInput only has to return without throwing; nothing is asserted after it.
        bridge.call("pushAndroid", "closeInput")
    }

    /** Urls, the dialer and the device list open as the page asks. */
    @Test
    fun pageOpensUrlsDialerAndDeviceList() {
        val activity = launchAndSettle()
        val bridge = bridge(activity)
        // openUrl opens CommonWebActivity; the extra's key is not pinned, so the test searches
        // every extra for the url.
        bridge.call("openUrl", "https://page.example/a")
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.extras!!.keySet().any { web.extras!!.get(it) == "https://page.example/a" })
        // callPhone opens the dialer with a tel: uri (ACTION_DIAL), leaving the call to the user.
        bridge.call("callPhone", "10086")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:10086"), dial.data)
        bridge.call("gotoDeviceList")
        assertEquals(DeviceListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val x5 = activity.findViewById<com.tencent.smtt.sdk.WebView>(R.id.main_web_wv)
        // A weixin: url is taken over (true) and handed to the system as ACTION_VIEW with the same
        // uri.
        assertTrue(x5.webViewClient.shouldOverrideUrlLoading(x5, "weixin://dl/business"))
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("weixin://dl/business"), view.data)
        // A url on the home host returns false, so the web view loads it and no activity is
        // started.
        assertFalse(x5.webViewClient.shouldOverrideUrlLoading(x5, "https://stored.example/b"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Another site's link leaves the bridged view for CommonWebActivity, whose script
     * dialogs are answered at once; only the home page's host is granted camera or microphone. */
    @Test
    fun otherSitesGetNeitherTheBridgeNorTheDevices() {
        val activity = launchAndSettle()
        val x5 = activity.findViewById<com.tencent.smtt.sdk.WebView>(R.id.main_web_wv)
        // A link to another host is taken over and opened in CommonWebActivity instead of the
        // bridged main view.
        assertTrue(x5.webViewClient.shouldOverrideUrlLoading(x5, "https://page.example/b"))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.extras!!.keySet().any { opened.extras!!.get(it) == "https://page.example/b" })

        val answers = mutableListOf<String>()
        // Builds a camera request for an origin that records the answer as "grant <origin>" or
        // "deny <origin>".
        val asked = { origin: String -> object : PermissionRequest {
            override fun getOrigin() = Uri.parse(origin)
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { answers += "grant $origin" }
            override fun deny() { answers += "deny $origin" }
        } }
        x5.webChromeClient.onPermissionRequest(asked("https://page.example/"))
        x5.webChromeClient.onPermissionRequest(asked("https://stored.example/"))
        // Only the home page's host is granted; the other site is denied.
        assertEquals(listOf("deny https://page.example/", "grant https://stored.example/"), answers)

        // Built from the very intent MainActivity started, so it gets the same url extra.
        val page = Robolectric.buildActivity(CommonWebActivity::class.java, opened).setup().get()
        val chrome = page.findViewById<com.tencent.smtt.sdk.WebView>(R.id.common_wv).webChromeClient
        // Fake dialog results that record which answer each script dialog received.
        val result = { name: String -> object : JsPromptResult {
            override fun confirm() { answers += "$name confirmed" }
            override fun confirm(text: String?) { answers += "$name confirmed" }
            override fun cancel() { answers += "$name cancelled" }
        } }
        // Drops the permission answers so only the dialog answers are compared.
        answers.clear()
        assertTrue(chrome.onJsAlert(null, "", "a", result("alert")))
        assertTrue(chrome.onJsConfirm(null, "", "c", result("confirm")))
        assertTrue(chrome.onJsPrompt(null, "", "p", "", result("prompt")))
        assertTrue(chrome.onJsBeforeUnload(null, "", "u", result("unload")))
        // Each handler returns true and answers at once: alert and beforeunload are confirmed,
        // confirm and prompt are cancelled.
        assertEquals(listOf("alert confirmed", "confirm cancelled", "prompt cancelled", "unload confirmed"), answers)
    }
}
