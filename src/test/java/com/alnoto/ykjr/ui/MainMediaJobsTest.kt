/*
 * Drives MainActivity's media jobs through its "android" bridge under Robolectric: the web view's
 * file chooser, saving a data-uri image to the album, downloading into the external cache,
 * recording and uploading voice, and scanning codes through CameraActivity. setUp starts the API
 * server, clears the FileProvider cache, builds the activity, waits for its version check, takes
 * the bridge and resets toasts, so each test sees only its own toasts. Permissions are granted
 * through grant, or refused via the permission dialog and a hand-delivered
 * onRequestPermissionsResult. Results are read from the last javascript: url, shown dialogs,
 * toasts, started intents, notifications and the server's request log.
 */
package com.alnoto.ykjr.ui

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.view.View
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.support.call
import com.alnoto.ykjr.support.clearFileProviderCache
import com.alnoto.ykjr.support.startApiServerWithHome
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.support.webViewOf
import com.alnoto.ykjr.ui.activities.CameraActivity
import com.alnoto.ykjr.ui.activities.MainActivity
import com.alnoto.ykjr.utils.audio.AudioRecordManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mylhyl.zxing.scanner.ScannerView
import com.tencent.smtt.sdk.ValueCallback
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
import java.time.Duration

/** The page's file, image, download, voice and code-scan jobs, through MainActivity's
 * bridge object. */
@RunWith(RobolectricTestRunner::class)
class MainMediaJobsTest {
    private lateinit var server: ApiServer
    private lateinit var activity: MainActivity
    private lateinit var bridge: Any

    @Before
    fun setUp() {
        server = startApiServerWithHome()
        clearFileProviderCache()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { server.requests.any { it.path.endsWith("/check/app") } }
        bridge = shadowOf(webViewOf(activity, R.id.main_web_wv)).getJavascriptInterface("android")
        // Reset after startup so a toast shown while launching is never read as a test's result.
        ShadowToast.reset()
    }

    @After
    fun tearDown() = stopApiServer(server)

    /**
     * Every result for the page is loaded into the main web view as a javascript: url; this
     * returns the latest one.
     */
    private fun lastScript() = shadowOf(webViewOf(activity, R.id.main_web_wv)).lastLoadedUrl

    /**
     * Grants on the application's shadow; permission checks made afterwards see them held.
     */
    private fun grant(vararg permissions: String) = shadowOf(activity.application).grantPermissions(*permissions)

    /**
     * Only a dialog still showing counts, so a dismissed one reads as null.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The page's file input: what comes back to its chooser. */
    private fun chooseFile(): MutableList<Array<Uri>?> {
        val chosen = mutableListOf<Array<Uri>?>()
        val x5 = activity.findViewById<com.tencent.smtt.sdk.WebView>(R.id.main_web_wv)
        // The callback appends each answer to the list, so a cancelled chooser leaves a single
        // null entry; the chooser parameters are passed as null.
        x5.webChromeClient.onShowFileChooser(x5, ValueCallback<Array<Uri>> { chosen.add(it) }, null)
        return chosen
    }

    /** A photo input offers camera and album; cancel answers null, a camera without
     * permission answers null and asks for it; an input of any file picks one from the system. */
    @Test
    fun fileInputAnswersTheChooser() {
        // Type 0 makes the chooser offer camera and album in a dialog.
        bridge.call("setUploadType", 0)
        var chosen = chooseFile()
        // Cancel answers the chooser with null.
        shownDialog()!!.findViewById<View>(R.id.cancel_tv).performClick()
        assertEquals(listOf<Array<Uri>?>(null), chosen)

        chosen = chooseFile()
        // Without CAMERA held, taking a photo answers null and shows the permission dialog with a
        // description.
        shownDialog()!!.findViewById<View>(R.id.take_photo_tv).performClick()
        assertEquals(listOf<Array<Uri>?>(null), chosen)
        assertTrue(shownDialog()!!.findViewById<android.widget.TextView>(R.id.desc_tv).text.isNotEmpty())

        // Type 2 skips the dialog and starts the system's ACTION_GET_CONTENT picker for a result.
        bridge.call("setUploadType", 2)
        chosen = chooseFile()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = Uri.parse("content://files/report.pdf")
        // The returned data uri comes back as a one-element array.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(file, chosen.single()!!.single())

        chosen = chooseFile()
        // A cancelled pick answers null.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf<Array<Uri>?>(null), chosen)
    }

    /** The host's part: the media store, which takes the image; its bytes go to the stream the
     * test registers for the new row. */
    class MediaStoreHost : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Every insert returns row 1, the uri the test registers an output stream for.
         */
        override fun insert(uri: Uri, values: android.content.ContentValues?) = android.content.ContentUris.withAppendedId(uri, 1)
        /**
         * Updates report one row changed.
         */
        override fun update(uri: Uri, values: android.content.ContentValues?, where: String?, args: Array<String>?) = 1
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        /**
         * Queries return no cursor.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = "image/jpeg"
    }

    /** A data-uri image is saved to the album; bad base64 is refused, and so is an image the
     * media store does not take. */
    @Test
    fun imageIsSavedToTheAlbum() {
        // Encodes a 4×4 bitmap as PNG to get real image bytes.
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Flags 0 is Base64.DEFAULT; the data: prefix marks the image as PNG.
        val image = "data:image/png;base64," + android.util.Base64.encodeToString(png, 0)
        bridge.call("saveImageToAlbum", image)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast())  // no media store yet
        ShadowToast.reset()
        // Registers the fake provider under MediaStore's authority so inserts now succeed.
        Robolectric.setupContentProvider(MediaStoreHost::class.java, android.provider.MediaStore.AUTHORITY)
        val stored = java.io.ByteArrayOutputStream()
        // Bytes written to images/media/1 land in this buffer, so the test can see the image was
        // actually written.
        shadowOf(activity.contentResolver).registerOutputStream(
            android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored)
        bridge.call("saveImageToAlbum", image)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(stored.size() > 0)
        ShadowToast.reset()
        // A string with no base64 payload is refused with the failure toast.
        bridge.call("saveImageToAlbum", "no base64 here")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast())
    }

    /** A relative url is fetched from the API host into the external cache, typed by its
     * bytes and announced by a notification; a name outside the cache is refused. */
    @Test
    fun fileIsDownloadedIntoTheCacheOnly() {
        // Storage permissions are granted first; without them the permission dialog would appear
        // instead.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        server.putFile("/report/1.pdf", "%PDF-1.4 report".toByteArray())
        // Both the url and the name climb out of the cache; the counts below show nothing was
        // fetched or written.
        bridge.call("downloadFile", "../../escape.pdf", "../../escape.pdf")
        // A relative url is fetched from the API server's host and saved under the given name in
        // the external cache.
        bridge.call("downloadFile", "/report/1.pdf", "1.pdf")
        val saved = File(activity.externalCacheDir, "1.pdf")
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.isNotEmpty() }
        assertEquals("%PDF-1.4 report", saved.readText())
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
        // The notification's open intent is typed from the saved bytes: content beginning "%PDF"
        // gives application/pdf.
        val open = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals("application/pdf", open.type)
        // One pdf request in all: the escaping call never reached the server.
        assertEquals(1, server.requests.count { it.path.contains("pdf") })
        assertFalse(File(activity.externalCacheDir, "../../escape.pdf").exists())
    }

    /** Without the storage permission the permission dialog asks first. */
    @Test
    fun downloadAsksForStorageFirst() {
        // No storage permission: the dialog is shown and no download request is made.
        bridge.call("downloadFile", "/report/1.pdf", "1.pdf")
        assertTrue(shownDialog() != null)
        assertTrue(server.requests.none { it.path.contains("pdf") })
    }

    /**
     * Reads AudioRecordManager's private recorder by reflection; the MediaRecorder shadow holds
     * the output path the manager set.
     */
    private fun recorderOutput(): File {
        val field = AudioRecordManager::class.java.getDeclaredField("recorder").also { it.isAccessible = true }
        return File(shadowOf(field.get(AudioRecordManager.getInstance(activity)) as MediaRecorder).outputPath)
    }

    /** The microphone permission, then a recording uploaded as chat audio whose url and
     * length reach the page; a cancelled one is not uploaded. */
    @Test
    fun voiceMessageIsRecordedAndUploaded() {
        // Before any grant the state reads false.
        assertEquals(false, bridge.call("getAudioPermissionState"))
        bridge.call("requestAudioPermission")
        // Confirming the explanation dialog leads to the system request, answered here by hand
        // with 0 (PERMISSION_GRANTED).
        shownDialog()!!.findViewById<View>(R.id.confirm_tv).performClick()
        grant(Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(0))
        assertEquals("javascript:receiveAudioPermissionState(1)", lastScript())

        // startRecord reports recordStatus with state 1.
        bridge.call("startRecord")
        waitFor { lastScript()!!.startsWith("javascript:recordStatus") }
        assertEquals(1, JSONObject(lastScript()!!.removePrefix("javascript:recordStatus(").removeSuffix(")")).getInt("state"))
        // Writes bytes to the recorder's output so the upload has content.
        recorderOutput().writeBytes(byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112))  // the microphone's part
        // Three seconds of main-looper time make the reported duration 3.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        bridge.call("stopRecord")
        // filePath is filled only after the upload answers, so the wait is for that status.
        waitFor { JSONObject(lastScript()!!.removePrefix("javascript:recordStatus(").removeSuffix(")")).optString("filePath").isNotEmpty() }
        val status = JSONObject(lastScript()!!.removePrefix("javascript:recordStatus(").removeSuffix(")"))
        assertEquals(0, status.getInt("state"))
        assertEquals(3, status.getInt("duration"))
        // The url points under the server's /files/chat/audio/, and the upload request carried
        // path=chat/audio.
        assertTrue(status.getString("filePath").startsWith(server.baseUrl() + "/files/chat/audio/"))
        assertEquals("chat/audio", server.requests.single { it.path == "/api/base/upload/file" }.query["path"])

        bridge.call("startRecord")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Cancelling after 2 seconds reports state 0 without an http filePath.
        bridge.call("cancelRecord")
        waitFor { lastScript()!!.contains("\"state\":0") && !lastScript()!!.contains("filePath\":\"http") }
        // Still one upload request: the cancelled recording was not sent.
        assertEquals(1, server.requests.count { it.path == "/api/base/upload/file" })
    }

    private fun qrCode(text: String): Bitmap {
        // Encodes the text as a 200×200 QR matrix and paints it black on white for the scanner to
        // decode.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    /** With the camera allowed, the scanner's decoded text reaches the page; a cancelled
     * scan answers "". */
    @Test
    fun scannedCodeReachesThePage() {
        // With CAMERA held, startScanCode goes straight to CameraActivity with no dialog.
        grant(Manifest.permission.CAMERA)
        bridge.call("startScanCode")
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, scan.intent.component!!.className)
        // Built from the very intent MainActivity started.
        val camera = Robolectric.buildActivity(CameraActivity::class.java, scan.intent).setup().get()
        // A decoded frame makes CameraActivity finish with its result set.
        assertTrue(camera.findViewById<ScannerView>(R.id.scanner_view).decodeFrame(qrCode("SN12345")))
        assertTrue(camera.isFinishing)
        // Hands the camera's result code and intent back to MainActivity, which sends the page
        // {"content":"SN12345"}.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals("javascript:receiveScanCodeJSONData({\"content\":\"SN12345\"})", lastScript())

        bridge.call("startScanCode")
        // A cancelled scan sends the page an empty content string.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("javascript:receiveScanCodeJSONData({\"content\":\"\"})", lastScript())
    }

    /** A refused camera answers "". */
    @Test
    fun refusedCameraAnswersEmpty() {
        bridge.call("startScanCode")
        // No CAMERA permission: the dialog is confirmed and the request is answered by hand with
        // -1 (PERMISSION_DENIED).
        shownDialog()!!.findViewById<View>(R.id.confirm_tv).performClick()
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals("javascript:receiveScanCodeJSONData({\"content\":\"\"})", lastScript())
        // Drains every started-for-result activity and checks none targets CameraActivity.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .none { it.intent.component?.className == CameraActivity::class.java.name })
    }
}
