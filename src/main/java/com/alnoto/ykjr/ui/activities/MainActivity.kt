/*
 * Hosts a web page in a WebView and registers a JavaScript bridge under the name "android" so the
 * page can drive native features: Bluetooth scanning and device measurement, audio recording with
 * upload, file and media picking, QR scanning, file downloads and key-value storage. Native
 * results go back to the page by calling global JavaScript functions through
 * loadUrl("javascript:..."). initData shows the stored home URL, fetches a fresh one, checks for
 * updates and wires the event and LiveData observers, while initListener hooks Bluetooth on/off
 * changes and the audio recorder. Most permission flows show a PermissionDialog first, then call
 * ActivityCompat.requestPermissions, and finish in onRequestPermissionsResult. Fields such as
 * uploadFiles, mTempUrl, mTempFileName, curSelectType and isCancelByUser carry state from a
 * request to its later callback.
 */
package com.alnoto.ykjr.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.beans.DeviceConnectState
import com.alnoto.ykjr.beans.MeasureResult
import com.alnoto.ykjr.beans.NfcResult
import com.alnoto.ykjr.beans.RecordBean
import com.alnoto.ykjr.beans.UpdateBean
import com.alnoto.ykjr.ble.BleLogItem
import com.alnoto.ykjr.ble.BluetoothHelper
import com.alnoto.ykjr.ble.OxyBleInterface
import com.alnoto.ykjr.ble.OxyBleManager
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.ActivityMainBinding
import com.alnoto.ykjr.helper.DownloadNotificationManager
import com.alnoto.ykjr.helper.FileContentTypeDetector
import com.alnoto.ykjr.net.OptimizedDownloader
import com.alnoto.ykjr.net.OptimizedDownloader.DownloadListener
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.ui.dialogs.PermissionDialog
import com.alnoto.ykjr.ui.dialogs.UpdateDialog
import com.alnoto.ykjr.ui.dialogs.UploadTypeDialog
import com.alnoto.ykjr.utils.AndroidBug5497Workaround
import com.alnoto.ykjr.utils.BluetoothUtils
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.utils.PushHelper
import com.alnoto.ykjr.utils.SpUtils
import com.alnoto.ykjr.utils.audio.AudioRecordManager
import com.alnoto.ykjr.utils.audio.IAudioRecordListener
import com.alnoto.ykjr.viewmodel.MainViewModel
import com.alnoto.ykjr.viewmodel.OxyViewModel
import com.liulishuo.filedownloader.FileDownloader
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.ToastUtils
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.message.PushAgent
import com.vtrump.vtble.VTDevice
import com.vtrump.vtble.VTDeviceManager
import com.vtrump.vtble.VTDeviceManager.VTDeviceManagerListener
import com.vtrump.vtble.VTDeviceScale
import com.vtrump.vtble.VTDeviceScale.VTDeviceScaleListener
import com.vtrump.vtble.VTModelIdentifier
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityMainBinding
    /**
     * Request codes for requestPermissions and startActivityForResult. onRequestPermissionsResult
     * and onActivityResult dispatch on them, so each must stay distinct from the others and from
     * the literal 250 and SELECT_FILE (273) used elsewhere.
     */
    private val permissionRequestCode = 521
    private val permissionRequestRecord = 999
    private val permissionRequestCamera = 998
    private val requestDownload = 997
    private val permissionRequestScan = 996
    private val REQUEST_ENABLE_BT = 522
    private lateinit var oxy1BleInterface: OxyBleInterface
    /**
     * NewInstanceFactory.create simply instantiates the class, so this model is not kept in the
     * activity's ViewModelStore and does not survive a configuration change. oxy1Model and
     * oxy2Model are separate instances, so the two oximeter slots never share LiveData.
     */
    private val oxy1Model by lazy {
        ViewModelProvider.NewInstanceFactory().create(OxyViewModel::class.java)
    }
    private lateinit var oxy2BleInterface: OxyBleInterface
    private val oxy2Model by lazy {
        ViewModelProvider.NewInstanceFactory().create(OxyViewModel::class.java)
    }
    private val mainViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(MainViewModel::class.java)
    }
    /**
     * Collects every BLE log item posted on the event bus. Nothing in this class ever removes
     * entries.
     */
    private val logItems = mutableListOf<BleLogItem>()
    /**
     * Packet counters and byte totals, updated only by the observers in observeBleEvents.
     */
    var pkgSend = 0
    var pkgRec = 0
    var totalSend = 0
    var totalReceive = 0
    private var folderDir = ""
    /**
     * Set by stopRecordAudio just before the recorder stops, so onFinish can tell a cancel from a
     * normal stop. onFinish resets it to false.
     */
    var isCancelByUser = false
    private var isRecording = false
    /**
     * Weighing-scale state, assigned by initWeightFatDevice and its manager listener.
     */
    private var mDevice: VTDeviceScale? = null
    private var mVtListener: VTDeviceScaleListener? = null
    private var mBleManager: VTDeviceManager? = null
    private var oxy1BleManager: OxyBleManager? = null
    private var oxy2BleManager: OxyBleManager? = null
    /**
     * Stay 0 until the page calls setUserInfo. They are copied into userJson only when a scale
     * scan starts.
     */
    private var mUserAge = 0
    private var mUserHeight = 0
    private var mUserGender = 0
    private var userJson: JSONObject? = null
    /**
     * Created in initData. Some senders recreate it when it is null; the others send an empty
     * argument in that case.
     */
    private var mGson: Gson? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) //底部导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Recordings go into a folder under the external cache directory. The folder is created if
        // missing, and its path is handed to the shared AudioRecordManager before any recording
        // can start.
        val file = File(externalCacheDir, "YKJK_AUDIO")
        log("recordAudio path>${file.absolutePath}")
        if (!file.exists()) {
            file.mkdirs()
        }
        folderDir = file.absolutePath
        val audioManager = AudioRecordManager.getInstance(this)
        audioManager.setAudioSavePath(folderDir)
    }

    /**
     * Adds a full-width button over the content that calls checkToDownload with a fixed report
     * address and file name. It takes the same storage-permission path as the page's downloadFile.
     */
    private fun addTestBtn() {
        val btn = Button(this).apply {
            text = "下载文件"
            setOnClickListener {
                checkToDownload(
                    "https://app.example/api/department/downloadReportByTjbh?tjbh=000000000000",
                    "asdasdasd.pdf"
                )
            }
        }
        addContentView(btn, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun getContentView(): View {
        // viewBinding is assigned here. Everything that touches mainWebWv depends on this having
        // run first.
        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        PushHelper.init(this)
        BluetoothHelper.initBle(this)
        mGson = Gson()
        AndroidBug5497Workaround.assistActivity(this)
        PushAgent.getInstance(this).onAppStart()
        // The cached home page loads right away. The server's answer below replaces it only when
        // the URL differs. For example, with "A" stored, an answer of "A" does nothing, while an
        // answer of "B" saves B and calls initWeb(B).
        loadLocalUrl()
        mainViewModel.loadHomeData { success, msg ->
            if (success) {
                if (SpUtils.getHomeUrl() != msg) {
                    SpUtils.saveHomeUrl(msg)
                    initWeb(msg)
                }
            } else {
                // On failure, a non-empty message is shown and the cached URL is loaded again. If
                // no URL is stored, the WebView stays blank.
                if (msg.isNotEmpty()) {
                    ToastUtils.showToast(this, msg)
                }
                loadLocalUrl()
            }
        }
        // When the view model hands back an UpdateBean, FileDownloader is set up before
        // UpdateDialog opens, so the dialog's download can use it.
        mainViewModel.checkUpdate(this) {
            FileDownloader.setup(this)
            showUpdateDialog(it)
        }
        observeBleEvents()
        // Each OxyBleInterface is tied to its own view model here. It is later passed to
        // connectOxyDevice as both the notify listener and the connection observer for its slot.
        oxy1BleInterface = OxyBleInterface()
        oxy1BleInterface.setViewModel(oxy1Model)

        oxy2BleInterface = OxyBleInterface()
        oxy2BleInterface.setViewModel(oxy2Model)
        addLiveDataObserver()
    }

    private fun loadLocalUrl() {
        val homeUrl = SpUtils.getHomeUrl()
        // An empty stored URL means no page is loaded at all.
        if (homeUrl.isNotEmpty()) {
            initWeb(homeUrl)
        }
    }

    private fun showUpdateDialog(updateBean: UpdateBean) {
        mDialog = UpdateDialog(this, updateBean)
        mDialog?.show()
    }

    override fun initListener() {
        // Bluetooth adapter on/off changes are forwarded to the page as receiveBleConnectState(1
        // or 0).
        BluetoothHelper.setCallBack(object : ComCallBack<Boolean> {
            override fun onResult(isOpen: Boolean) {
                returnBleConnectState(isOpen)
            }
        })
        val audioManager = AudioRecordManager.getInstance(this)
        audioManager.setAudioRecordListener(object : IAudioRecordListener {
            override fun initTipView() {
                log("recordAudio initTipView")
            }

            override fun setTimeoutTipView(counter: Int) {
                log("recordAudio setTimeoutTipView $counter")
            }

            override fun setRecordingTipView() {
                log("recordAudio setRecordingTipView")
            }

            override fun setAudioShortTipView() {
                log("recordAudio setAudioShortTipView")
            }

            override fun setCancelTipView() {
                log("recordAudio setCancelTipView")
            }

            override fun destroyTipView() {
                log("recordAudio destroyTipView")
            }

            // The state change is posted to the UI thread because WebView.loadUrl must be called
            // there.
            override fun onStartRecord() {
                isRecording = true
                runOnUiThread {
                    returnRecordStatus(1, "", 0)
                }
                log("recordAudio onStartRecord")
            }

            override fun onFinish(audioPath: Uri?, duration: Int) {
                log("recordAudio onFinish ${audioPath?.path}...>$duration")
                // For a normal stop, the file is uploaded (an empty path if the Uri is null). On
                // success the page gets state 0 with the server's result and the duration. On
                // failure only a toast is shown, and the page gets no recordStatus call.
                if (!isCancelByUser) {
                    log("recordAudio onFinish 1")
                    mainViewModel.uploadAudioFile(audioPath?.path ?: "") { success, result ->
                        if (success) {
                            returnRecordStatus(0, result, duration)
                        } else {
                            ToastUtils.showToast(this@MainActivity, result)
                        }
                    }
                } else {
                    log("recordAudio onFinish 2")
                    // A cancel reports state 0 with an empty path and zero duration, and nothing
                    // is uploaded.
                    returnRecordStatus(0, "", 0)
                }
                // Both flags are reset as soon as the upload is started, not when it completes.
                isCancelByUser = false
                isRecording = false
            }

            override fun onAudioDBChanged(db: Int) {
                log("recordAudio onAudioDBChanged $db")
            }

        })
    }

    @SuppressLint("JavascriptInterface")
    private fun initWeb(url: String) {
        // JavaScript, DOM storage, file access and autoplay without a user gesture are all
        // enabled. The page depends on them for the bridge and for recording.
        with(viewBinding.mainWebWv.settings) {
            javaScriptEnabled = true
            setSupportMultipleWindows(true)
            useWideViewPort = true
            allowContentAccess = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
        }
        // The page reaches the bridge methods as window.android.<name>(...).
        viewBinding.mainWebWv.addJavascriptInterface(JsBridgeInterface(this), "android")
        viewBinding.mainWebWv.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                log("onPageStarted ")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                log("onPageFinished ")
            }

            // A null or empty URL returns false, so the WebView handles it. An http(s) URL on the
            // home host gets the default handling. Any other web host is opened in a separate
            // activity and true is returned. Any other scheme, such as "tel:123", is handed to the
            // system with ACTION_VIEW.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url.isNullOrEmpty()) {
                    return false
                }
                log("shouldOverrideUrlLoading to open>$url")
                return try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (isHomeHost(Uri.parse(url))) {
                            super.shouldOverrideUrlLoading(view, url)
                        } else {
                            // another site opens in CommonWebActivity, away from this view's bridge
                            openCurUrl(url)
                            true
                        }
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        log("try to open>$url")
                        startActivity(intent)
                        true
                    }
                } catch (error: Exception) {
                    log("try to open error>${error.message}")
                    true
                }
            }
        }
        viewBinding.mainWebWv.webChromeClient = object : WebChromeClient() {
            // Returning true means this code now owns filePathCallback. The paths below answer it
            // with a Uri or with null and then clear uploadFiles, so the page's file input can
            // open again.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                uploadFiles = filePathCallback
                doTypeUpload()
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                log("onPermissionRequest...start")
                // Pages from any host other than the stored home host are refused every device
                // resource.
                if (!isHomeHost(request.origin)) {
                    request.deny()
                    return
                }
                // All requested resources are granted at WebView level. If audio capture is among
                // them, the OS RECORD_AUDIO permission is also requested, through the explanation
                // dialog.
                request.grant(request.resources)
                runOnUiThread {
                    for (r in request.resources) {
                        if (r == "android.webkit.resource.AUDIO_CAPTURE") {
                            requestRecordPermission()
                        }
                        log("onPermissionRequest...>$r")
                    }
                }
            }
        }
        viewBinding.mainWebWv.loadUrl(url)
        log("openUrl...>$url")
    }

    /** The bridge and the page's permissions are for the stored home page's host alone. */
    private fun isHomeHost(uri: Uri?): Boolean {
        val host = Uri.parse(SpUtils.getHomeUrl()).host
        return host != null && host == uri?.host
    }

    private fun openCurUrl(url: String) {
        log("openCurUrl...>$url")
        // Every URL passed here opens in CommonWebActivity, whatever its host.
        CommonWebActivity.startWebActivity(this, "", url)
    }

    /**
     * Hold a download's URL and file name while the storage permission prompt is open.
     * onRequestPermissionsResult reads them when requestDownload comes back.
     */
    private var mTempUrl = ""
    private var mTempFileName = ""

    /**
     * Like the senders below, this serializes its argument with Gson and calls a fixed global
     * function on the page. The argument is inserted as a JSON literal, not a quoted string.
     */
    private fun addScanDevice(device: DeviceBean) {
        val s = mGson?.toJson(device) ?: ""
        log("addScanDevice...>$s")
        viewBinding.mainWebWv.loadUrl("javascript:receiveScanDeviceData($s)")
    }

    private fun returnMeasureResult(result: MeasureResult) {
        val s = mGson?.toJson(result) ?: ""
        log("returnMeasureResult...>$s")
        viewBinding.mainWebWv.loadUrl("javascript:receiveDeviceMeasureResult($s)")
    }

    private fun returnNfcScanData(data: NfcResult) {
        val s = mGson?.toJson(data) ?: ""
        log("returnNfcScanData...>$s")
        viewBinding.mainWebWv.loadUrl("javascript:NFCIdentityRecognition($s)")
    }

    /**
     * Booleans reach the page as 1 or 0, here and in the next three senders.
     */
    private fun returnUserOpenBleState(state: Boolean) {
        log("returnOpenBleState...>$state")
        viewBinding.mainWebWv.loadUrl("javascript:receiveUserOpenBle(${if (state) 1 else 0})")
    }

    private fun returnUserOpenAudioState(state: Boolean) {
        log("returnOpenBleState...>$state")
        viewBinding.mainWebWv.loadUrl("javascript:receiveAudioPermissionState(${if (state) 1 else 0})")
    }

    private fun returnDeviceConnectState(json: DeviceConnectState) {
        log("returnDeviceConnectState...>$json")
        viewBinding.mainWebWv.loadUrl("javascript:listenDeviceStateChange(${mGson?.toJson(json) ?: ""})")
    }

    private fun returnBleConnectState(state: Boolean) {
        log("receiveBleConnectState...>$state")
        viewBinding.mainWebWv.loadUrl("javascript:receiveBleConnectState(${if (state) 1 else 0})")
    }

    /**
     * State 1 is sent when recording starts and state 0 when it ends. Gson is created on demand
     * because this is reached from recorder callbacks.
     */
    internal fun returnRecordStatus(state: Int, filePath: String, duration: Int) {
        log("returnRecordStatus...state>$state..>$filePath..>$duration")
        if (mGson == null) {
            mGson = Gson()
        }
        val record =
            RecordBean()
        record.state = state
        record.filePath = filePath
        record.duration = duration
        val s = mGson?.toJson(record) ?: ""
        viewBinding.mainWebWv.loadUrl("javascript:recordStatus($s)")
    }

    /**
     * The page always receives {"content": value}. An empty content means the scan was cancelled
     * or camera permission was refused.
     */
    private fun receiveScanCodeJSONData(value: String) {
        if (mGson == null) {
            mGson = Gson()
        }
        val map = HashMap<String, String>()
        map["content"] = value
        val s = mGson?.toJson(map) ?: ""
        log("receiveScanCodeJSONData...>$s")
        viewBinding.mainWebWv.loadUrl("javascript:receiveScanCodeJSONData($s)")
    }

    /**
     * Without permission, only the prompt is shown. Recording does not start after a grant: the
     * page receives receiveAudioPermissionState and has to call startRecord again.
     */
    fun startRecordAudio() {
        if (checkAudioPermissionState()) {
            AudioRecordManager.getInstance(this).startRecord()
        } else {
            requestRecordPermission()
        }
    }

    fun stopRecordAudio(isCancel: Boolean) {
        // The flag must be set before stopRecord so that onFinish reads the right value.
        isCancelByUser = isCancel
        AudioRecordManager.getInstance(this).stopRecord()
    }

    private fun observeBleEvents() {
        // Both observers are bound to this activity's lifecycle. SEND and RECEIVE items add their
        // payload sizes to the totals; other types are only stored.
        LiveEventBus.get<BleLogItem>("com.lepu.ble.log").observe(this) {
            logItems.add(it)
            if (it.type == BleLogItem.SEND) {
                totalSend += it.content.size
            }
            if (it.type == BleLogItem.RECEIVE) {
                totalReceive += it.content.size
            }
        }
        // Package events are counted: 1 counts as sent and 2 as received, and any other value only
        // triggers the log line.
        LiveEventBus.get<Int>("com.lepu.ble.package").observe(this) {
            if (it == 1) {
                pkgSend++
            }
            if (it == 2) {
                pkgRec++
            }
            log("PKG: ${pkgSend}/${pkgRec}")
        }
    }

    /**
     * Logs every LiveData value from both oximeter models. None of these values are passed on to
     * the page.
     */
    private fun addLiveDataObserver() {
        oxy1Model.deviceName.observe(this@MainActivity) {
            log("deviceName...>$it")
        }
        oxy1Model.dataSrc.observe(this@MainActivity) {
            log("dataSrc...>$it")
        }
        oxy1Model.info.observe(this@MainActivity) {
            log("info...>$it")
        }
        oxy1Model.connect.observe(this@MainActivity) {
            log("connect...>$it")
        }
        oxy1Model.battery.observe(this@MainActivity) {
            log("battery...>$it")
        }
        oxy1Model.pr.observe(this@MainActivity) {
            log("pr...>$it")
            if (it?.toInt() == 0) {
            } else {
            }
        }
        oxy1Model.spo2.observe(this@MainActivity) {
            log("spo2...>$it")
            if (it?.toInt() == 0) {
            } else {
            }
        }
        oxy2Model.deviceName.observe(this@MainActivity) {
            log("deviceName...>$it")
        }
        oxy2Model.dataSrc.observe(this@MainActivity) {
            log("dataSrc...>$it")
        }
        oxy2Model.info.observe(this@MainActivity) {
            log("info...>$it")
        }
        oxy2Model.connect.observe(this@MainActivity) {
            log("connect...>$it")
        }
        oxy2Model.battery.observe(this@MainActivity) {
            log("battery...>$it")
        }
        oxy2Model.pr.observe(this@MainActivity) {
            log("pr...>$it")
            if (it?.toInt() == 0) {
            } else {
            }
        }
        oxy2Model.spo2.observe(this@MainActivity) {
            log("spo2...>$it")
            if (it?.toInt() == 0) {
            } else {
            }
        }
    }

    companion object {
        /**
         * SELECT_FILE is the request code for the generic file picker. curSelectType is set by the
         * page through setUploadType and read by doTypeUpload. Because it lives in the companion
         * object, it outlasts any one activity instance.
         */
        const val SELECT_FILE = 273
        var curSelectType = 0
    }

    /**
     * The WebView's pending file-chooser callback. It is non-null only between onShowFileChooser
     * and the answer.
     */
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    override fun onDestroy() {
        super.onDestroy()
        // Releases the recorder and shuts down the scale manager: scanning stops, devices
        // disconnect and its listener is cleared.
        AudioRecordManager.getInstance(this).destroyRecord()
        mBleManager?.stopScan()
        mBleManager?.disconnectAll()
        mBleManager?.setDeviceManagerListener(null)
    }

    private fun requestRecordPermission() {
        // Dialog type 1001 explains the request first. The OS prompt appears only if the user
        // agrees; declining sends nothing to the page.
        showRequestPermissionDialog(1001,
            object : ComCallBack<Boolean> {
                override fun onResult(state: Boolean) {
                    if (state) {
                        log("request audio permission")
                        ActivityCompat.requestPermissions(
                            this@MainActivity,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            permissionRequestRecord
                        )
                    }
                }
            })
    }

    private fun showRequestPermissionDialog(type: Int, callBack: ComCallBack<Boolean>) {
        log("main showPermission dlg")
        PermissionDialog(this, type, callBack).show()
    }

    private fun doTypeUpload() {
        // 0 picks a photo, 1 a video, 2 any file, and any other value falls back to a photo.
        when (curSelectType) {
            0 -> selectPhotoOrVideo(true)
            1 -> selectPhotoOrVideo(false)
            2 -> selectFile()
            else -> selectPhotoOrVideo(true)
        }
    }

    private fun selectFile() {
        // Any MIME type is accepted, limited to openable content. The result comes back in
        // onActivityResult under SELECT_FILE.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, SELECT_FILE)
    }

    private var mDialog: UpdateDialog? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log("onActivityResult..requestCode>$requestCode")
        // SELECT_FILE passes the chosen Uri, or null when not RESULT_OK. REQUEST_ENABLE_BT reports
        // the adapter's actual state, whatever resultCode says. 250 reads the "SCAN_RESULT" extra
        // from CameraActivity and sends an empty result on cancel.
        when (requestCode) {
            SELECT_FILE -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        val result = data.data
                        if (result != null) {
                            uploadFiles?.onReceiveValue(arrayOf(result))
                        }
                    }
                } else {
                    uploadFiles?.onReceiveValue(null)
                }
                // Cleared in every case, so a later chooser request starts fresh.
                uploadFiles = null
            }

            REQUEST_ENABLE_BT -> {
                returnUserOpenBleState(BluetoothHelper.checkBleOpenState())
            }

            250 -> {
                if (resultCode == RESULT_OK) {
                    val result = data?.getStringExtra("SCAN_RESULT") ?: ""
                    log("scan result..>$result")
                    receiveScanCodeJSONData(result)
                } else {
                    receiveScanCodeJSONData("")
                }
            }
        }
    }

    /**
     * Web history is walked back first. After that, two presses within 2000 ms exit. For example,
     * a first press at t=10000 shows the toast and stores 10000; a press at 11500 (1500 ms later)
     * exits, while one at 12500 would show the toast again.
     */
    override fun onBackPressed() {
        if (viewBinding.mainWebWv.canGoBack()) {
            viewBinding.mainWebWv.goBack()
        } else if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showToast(this, "再按一次退出")
            mExitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    private var mExitTime: Long = 0

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is re-checked instead of trusting grantResults, and the page is told the
        // outcome.
        if (requestCode == permissionRequestRecord) {
            val recordState = checkAudioPermissionState()
            log("recordState...>$recordState")
            returnUserOpenAudioState(recordState)
            if (!recordState) {
                ToastUtils.showToast(this, "请到设置中打开录音权限！")
            }
        } else if (requestCode == requestDownload) {
            // grantResults[0] belongs to WRITE_EXTERNAL_STORAGE, the first permission in
            // checkToDownload's request. The remembered URL and name are then used.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadCurFile(mTempUrl, mTempFileName)
            } else {
                ToastUtils.showToast(this, "请到设置中打开存储权限！")
            }
        } else if (requestCode == permissionRequestScan) {
            // When camera permission is granted, goToCamera is called again and opens the scanner.
            // Otherwise the page gets an empty scan result so it is not left waiting.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                goToCamera()
            } else {
                ToastUtils.showToast(this, "请授予相机权限！")
                receiveScanCodeJSONData("")
            }
        }
    }

    private fun checkAudioPermissionState(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun selectPhotoOrVideo(isPhoto: Boolean) {
        // One listener serves both camera and album. Only the first selected item is used,
        // converted from its real path into a file Uri. An empty result or a cancel answers null.
        var listener = object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                if (!result.isNullOrEmpty()) {
                    if (uploadFiles != null) {
                        val data = Uri.fromFile(File(result[0]!!.realPath))
                        uploadFiles?.onReceiveValue(arrayOf(data))
                    }
                } else {
                    uploadFiles?.onReceiveValue(null)
                }
                uploadFiles = null
            }

            override fun onCancel() {
                uploadFiles?.onReceiveValue(null)
                uploadFiles = null
            }
        }
        // UploadTypeDialog reports 0 for cancel, 1 for camera and 2 for album. A cancel answers
        // the chooser with null right away.
        UploadTypeDialog(this, object : ComCallBack<Int> {
            override fun onResult(type: Int) {
                when (type) {
                    0 -> {
                        uploadFiles?.onReceiveValue(null)
                        uploadFiles = null
                    }

                    1 -> startToCamera(isPhoto, listener)
                    2 -> startToAlbum(isPhoto, listener)
                }
            }

        }).show()
    }

    private fun startToCamera(isPhoto: Boolean, listener: OnResultCallbackListener<LocalMedia?>) {
        log("startToCamera")
        if (ActivityCompat.checkSelfPermission(
                this@MainActivity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            PictureSelector.create(this@MainActivity)
                .openCamera(if (isPhoto) SelectMimeType.ofImage() else SelectMimeType.ofVideo())
                .forResult(listener)
        } else {
            // Without permission, the chooser is answered with null first so the page's input is
            // released. After a grant, the user has to pick again.
            uploadFiles?.onReceiveValue(null)
            uploadFiles = null
            showRequestPermissionDialog(1000,
                object : ComCallBack<Boolean> {
                    override fun onResult(state: Boolean) {
                        if (state) {
                            log("request camera permission")
                            ActivityCompat.requestPermissions(
                                this@MainActivity,
                                arrayOf(Manifest.permission.CAMERA),
                                permissionRequestCamera
                            )
                        }
                    }
                })
        }
    }

    private fun startToAlbum(isPhoto: Boolean, listener: OnResultCallbackListener<LocalMedia?>) {
        log("startToAlbum")
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Opens the system gallery in single-selection mode, filtered to images or videos.
            PictureSelector.create(this@MainActivity)
                .openSystemGallery(if (isPhoto) SelectMimeType.ofImage() else SelectMimeType.ofVideo())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forSystemResult(listener)
        } else {
            uploadFiles?.onReceiveValue(null)
            uploadFiles = null
            showRequestPermissionDialog(1003,
                object : ComCallBack<Boolean> {
                    override fun onResult(state: Boolean) {
                        if (state) {
                            log("request storage permission")
                            ActivityCompat.requestPermissions(
                                this@MainActivity,
                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                permissionRequestCamera
                            )
                        }
                    }
                })
        }
    }

    private fun checkToDownload(url: String, fileName: String) {
        // Without write permission, the URL and name are remembered only if the user agrees in
        // dialog 1008. Then write and read storage are requested together under requestDownload.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            downloadCurFile(url, fileName)
        } else {
            showRequestPermissionDialog(1008,
                object : ComCallBack<Boolean> {
                    override fun onResult(state: Boolean) {
                        if (state) {
                            mTempUrl = url
                            mTempFileName = fileName
                            log("request storage permission")
                            ActivityCompat.requestPermissions(
                                this@MainActivity,
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ),
                                requestDownload
                            )
                        }
                    }
                })
        }
    }

    private fun downloadCurFile(url: String, fileName: String) {
        // An empty URL or file name ends the download before anything starts.
        if (url.isEmpty() || fileName.isEmpty()) {
            log("downloadCurFile failed...>$url...>$fileName")
            return
        }
        var newUrl = url
        // A relative path such as "/api/x" gets the app's fixed base host put in front. Anything
        // starting with "http" is used unchanged.
        if (!newUrl.startsWith("http")) {
            newUrl = "https://app.example$url"
        }
        val notice = DownloadNotificationManager(this)
        log("downloadCurFile start...>$newUrl...>$fileName")
        val saveFile = File(externalCacheDir, fileName)
        // Names that resolve outside the cache directory, such as "../x.pdf", are rejected before
        // any network work.
        if (!isInsideDir(externalCacheDir, saveFile)) {
            log("downloadCurFile failed...>$url...>$fileName")
            return
        }
        OptimizedDownloader().downloadFile(newUrl, saveFile, object : DownloadListener() {
            override fun onProgress(progress: Int) {

            }

            override fun onStart(contentLength: Long) {
                log("downloadCurFile start...>$contentLength")
                runOnUiThread {
                    ToastUtils.showToast(this@MainActivity, "正在下载中，请稍后～")
                }
            }

            // The file type is detected from the file's leading bytes, not from its name, and is
            // passed to the completion notification.
            override fun onComplete(file: File) {
                log("downloadCurFile success...>${file.absolutePath}")
                runOnUiThread {
                    ToastUtils.showToast(this@MainActivity, "下载成功")
                }
                val type = FileContentTypeDetector.getFileTypeByMagicNumber(file)
                val name = file.name
                notice.showDownloadCompleteNotification(file, name, type)
            }

            override fun onError(error: IOException) {
                log("downloadCurFile failed...>${error.message}")
                runOnUiThread {
                    ToastUtils.showToast(this@MainActivity, "下载失败")
                }
            }
        })
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. Requiring the separator after
     * the base rules out the directory itself and look-alike siblings. With base /a/cache,
     * /a/cache/r.pdf passes, while /a/x.pdf and /a/cache2/x fail. A null dir falls back to
     * File(""), the working directory. An IOException counts as outside.
     */
    private fun isInsideDir(dir: File?, file: File): Boolean {
        return try {
            val basePath = (dir ?: File("")).canonicalPath
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (error: IOException) {
            false
        }
    }

    /**
     * @description 跳转二维码扫描页
     *
     */
    private fun goToCamera() {
        // Without camera permission, dialog 1007 leads to a request under permissionRequestScan,
        // and that result comes back here. With permission, CameraActivity opens under request
        // code 250.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showRequestPermissionDialog(1007,
                object : ComCallBack<Boolean> {
                    override fun onResult(agreed: Boolean) {
                        if (agreed) {
                            ActivityCompat.requestPermissions(
                                this@MainActivity, arrayOf(
                                    Manifest.permission.CAMERA
                                ), permissionRequestScan
                            )
                        }
                    }
                })
        } else {
            val intent = Intent(this, CameraActivity::class.java)
            startActivityForResult(intent, 250)
        }
    }

    private fun openBle() {
        // requestPermission only starts a dialog or prompt and returns at once. On a fresh install
        // the page therefore has to call openBle again after the grant.
        requestPermission()
        // BLUETOOTH_SCAN exists from Android 12 (API 31) on; below it is never granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            log("startScanBleDevice  no permission ")
            return
        }
        val enableBtIntent =
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The adapter's state after this request is reported from onActivityResult under
        // REQUEST_ENABLE_BT.
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
        log("openBle")
    }

    /**
     * Returns 1 when a scale scan or an oximeter connection was started, and 0 for any other type.
     * Each oximeter slot disconnects its previous manager before a new one connects, and the two
     * slots do not affect each other.
     */
    private fun startDeviceRecord(mac: String, type: Int): Int {
        var state = 0
        log("initWeightFatDevice...>$mac....type>$type")
        when (type) {
            BluetoothUtils.DEVICE_TYPE_WEIGHT_SCALE -> {
                state = initWeightFatDevice(mac)
            }
            BluetoothUtils.DEVICE_TYPE_O2 -> {
                oxy1BleManager?.disconnect()?.enqueue()
                oxy1BleManager = connectOxyDevice(mac, oxy1BleInterface)
                state = 1
            }
            BluetoothUtils.DEVICE_TYPE_O2_RING -> {
                oxy2BleManager?.disconnect()?.enqueue()
                oxy2BleManager = connectOxyDevice(mac, oxy2BleInterface)
                state = 1
            }
        }
        return state
    }

    private fun connectOxyDevice(mac: String, listener: OxyBleInterface): OxyBleManager {
        // The same interface object serves as both the notify listener and the connection
        // observer. getRemoteDevice throws for a MAC that is not a valid colon-separated address.
        val manager = OxyBleManager(this)
        manager.setNotifyListener(listener)
        manager.setConnectionObserver(listener)
        manager.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).enqueue()
        log("connectOxyDevice...>$mac")
        return manager
    }

    private fun initWeightFatDevice(mac: String): Int {
        mVtListener = object : VTDeviceScaleListener() {
            // A code of 200 marks a live weight frame, and the user profile is sent to the scale
            // again on each such frame. Any other code marks the final result. When details.weight
            // is above zero, the page gets a MeasureResult. For example,
            // {"code":200,"details":{"weight":61.5}} becomes value "61.5" with isEnd false. A
            // missing field ends in the JSONException catch.
            override fun onDataAvailable(json: String?) {
                super.onDataAvailable(json)
                try {
                    val res = JSONObject(json)
                    var finish = false
                    if (res.get("code") as Int == 200) {
                        //实时体重
                        log("Received weight data:\n$json")
                        mDevice?.setmUserInfo(userJson)
                    } else {
                        //测量结束
                        log("Physical data received:\n$json")
                        finish = true
                    }
                    val details = res.getJSONObject("details")
                    if (details.getDouble("weight") > 0) {
                        val weight = details.getDouble("weight")
                        log("return data....>$weight")
                        val result = MeasureResult()
                        result.type = BluetoothUtils.DEVICE_TYPE_WEIGHT_SCALE
                        result.value = weight.toString()
                        result.isEnd = finish
                        runOnUiThread {
                            returnMeasureResult(result)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                log("onDataAvailable: $json")
            }

            override fun onRssiReceived(rssi: Int) {
                super.onRssiReceived(rssi)
                log("onRssiReceived: $rssi")
            }
        }
        // VTDeviceManager is a shared instance. Each call here replaces its listener and restarts
        // the scan.
        mBleManager = VTDeviceManager.getInstance()
        mBleManager?.setKey("YOUR_VTBLE_KEY")
        mBleManager?.setDeviceManagerListener(object : VTDeviceManagerListener() {
            override fun onInited() {
                log("onInited")
            }
            override fun onScanTimeOut() {
                log("onScanTimeOut")
            }
            override fun onScanStop() {
                log("onScanStop")
            }
            override fun onDeviceAdvDiscovered(device: VTDevice) {
                // Both advertisement discovery and service discovery attach the same scale
                // listener to the device.
                mDevice = device as VTDeviceScale?
                mDevice?.setScaleDataListener(mVtListener)
            }
            override fun onDeviceServiceDiscovered(device: VTDevice?) {
                log("onDeviceServiceDiscovered")
                mDevice = device as VTDeviceScale
                mDevice?.setScaleDataListener(mVtListener)
            }
            override fun onDeviceDisconnected(device: VTDevice?) {
                log("onDeviceDisconnected")
            }
            override fun onDeviceConnected(device: VTDevice?) {
                log("onDeviceConnected")
            }
            override fun onDeviceDiscovered(device: VTDevice?, rssi: Int) {
                log("onDeviceDiscovered")
            }

        })
        val isSuccess = mBleManager?.startBle(this)
        log("isInitSuccess...>$isSuccess")
        val list = ArrayList<VTModelIdentifier>()
        // The scan is limited to the single model identifier built here.
        list.add(
            VTModelIdentifier(
                java.lang.Byte.decode("0x03"),
                java.lang.Byte.decode("0x03"),
                java.lang.Byte.decode("0x0e"),
                java.lang.Byte.decode("0x41")
            )
        )
        // Existing scale connections are dropped before the new scan starts.
        mBleManager?.disconnectAll()
        mBleManager?.startScan(30, list)
        // The profile is built after the scan starts, from the values setUserInfo last stored. For
        // them to take effect, setUserInfo must come before startRecord.
        userJson = JSONObject()
        try {
            userJson?.put("age", mUserAge)
            userJson?.put("height", mUserHeight)
            userJson?.put("gender", mUserGender)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        log("Start scanning ")
        return 1
    }

    private fun startScanBleDevice(deviceType: Int) {
        requestPermission()
        // Same gate as openBle: on API 31 and above, scanning waits until BLUETOOTH_SCAN is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            log("startScanBleDevice  no permission ")
            return
        }
        log("startScanBleDevice  ")
        mainViewModel.scanDevice(this, { device ->
            log("startScanBleDevice  find device..>${device.name}...>${device.mac}")
            // Only devices whose type matches the requested one are pushed to the page, one call
            // per report from the scan.
            if (device.type == deviceType) {
                addScanDevice(device)
            }
        }, { state ->
            log("startScanBleDevice  scanState...>$state")
        })
    }

    private fun stopScan() {
        mainViewModel.stopScan()
    }

    private fun setUserInfo(gender: Int, age: Int, height: Int) {
        // Only stores the values. They are used at the next initWeightFatDevice.
        mUserAge = age
        mUserGender = gender
        mUserHeight = height
    }

    private fun requestPermission() {
        // The permission set depends on the API level. Only the first missing permission is acted
        // on, and the whole set is requested at once. For example, on API 33 with SCAN granted but
        // CONNECT missing, dialog 1002 is shown. A missing location permission shows dialog 1005
        // instead.
        val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
        for (p in permissionList) {
            if (!hasPermission(p)) {
                // The legacy BLUETOOTH permission is requested straight away, with no explanation
                // dialog.
                if (p == Manifest.permission.BLUETOOTH) {
                    ActivityCompat.requestPermissions(this, permissionList, permissionRequestCode)
                    return
                } else {
                    val requestCode = if (p == Manifest.permission.ACCESS_FINE_LOCATION ||
                        p == Manifest.permission.ACCESS_COARSE_LOCATION
                    ) {
                        1005
                    } else {
                        1002
                    }
                    showRequestPermissionDialog(requestCode,
                        object : ComCallBack<Boolean> {
                            override fun onResult(state: Boolean) {
                                if (state) {
                                    log("request ble permission..>$p")
                                    ActivityCompat.requestPermissions(
                                        this@MainActivity,
                                        permissionList,
                                        permissionRequestCode
                                    )
                                }
                            }
                        })
                    return
                }
            }
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun log(msg: String) {
        // All log lines share the "MainActivityLog" tag.
        LogUtil.LOGD("MainActivityLog", msg)
    }

    private class JsBridgeInterface(val context: MainActivity) {
        private var mGson: Gson? = null


        @JavascriptInterface
        fun putStringValue(key: String, value: String) {
            SpUtils.putStringValue(key, value)
            context.log("putStringValue..>$key...>$value")
        }

        @JavascriptInterface
        fun getStringValue(key: String): String {
            val value = SpUtils.getStringValue(key)
            context.log("getStringValue..>$key...>$value")
            return value
        }

        @JavascriptInterface
        fun logout() {
            context.log("logout")
            // Removes the push binding and clears all stored data, including the token and home
            // URL, then closes the activity.
            PushHelper.remove(context)
            SpUtils.clearAllData()
            context.finish()
        }

        @JavascriptInterface
        fun setUploadType(type: Int) {
            context.log("setUploadType..>$type")
            // Must be called before the page opens its file input, because onShowFileChooser reads
            // curSelectType when it runs.
            curSelectType = type
        }

        @JavascriptInterface
        fun saveImageToAlbum(base64: String) {
            context.log("saveImageToAlbum..>$base64")
            context.mainViewModel.saveBaseToAlbum(context, base64)
        }


        @JavascriptInterface
        fun gotoDeviceList() {
            context.log("gotoDeviceList..")
            context.startActivity(Intent(context, DeviceListActivity::class.java))
        }

        @JavascriptInterface
        fun openUrl(url: String) {
            context.log("openUrl..>$url")
            context.openCurUrl(url)
        }

        @JavascriptInterface
        fun getUserInfo(json: String) {
            // The payload carries the login token, so it is not logged
            context.log("getUserinfo")
            try {
                // Only non-empty token and patientId values overwrite the stored ones. Malformed
                // JSON is ignored.
                val userInfo = JSONObject(json)
                val token = userInfo.optString("token")
                val patientId = userInfo.optString("patientId")
                if (token.isNotEmpty()) {
                    SpUtils.saveCurToken(token)
                }
                if (patientId.isNotEmpty()) {
                    SpUtils.saveCurPatientId(patientId)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun getCurAppId(): String {
            context.log("getCurAppId..>YOUR_WECHAT_APP_ID")
            return "YOUR_WECHAT_APP_ID"
        }

        @JavascriptInterface
        fun getAudioPermissionState(): Boolean {
            val state = context.checkAudioPermissionState()
            context.log("getAudioPermissionState..>$state")
            return state
        }

        @JavascriptInterface
        fun requestAudioPermission() {
            context.requestRecordPermission()
            context.log("requestAudioPermission")
        }

        @JavascriptInterface
        fun forceLogin(userId: String) {
            context.log("forceLogin..>$userId")
            // Stores the user id and sets it as the push alias for this device.
            SpUtils.saveCurUserId(userId)
            PushHelper.setAlias(context, userId)
        }

        @JavascriptInterface
        fun getSystemInfo(): String {
            // Builds JSON such as
            // {"device":"brand-model","os":"...","topHeight":"NNpx","bottomHeight":"NNpx"}. The
            // top value is the status bar height converted from px to dp, yet it carries a "px"
            // suffix.
            val map = hashMapOf<String, String>()
            map["device"] = CommonUtils.getDeviceBrand() + "-" + CommonUtils.getSystemModel()
            map["os"] = CommonUtils.getSystemVersion()
            map["topHeight"] =
                "${CommonUtils.px2dp(context, context.getStatusBarHeight())}px"
            map["bottomHeight"] =
                "${CommonUtils.getBottomBarHeight(context)}px"
            if (mGson == null) {
                mGson = Gson()
            }
            val s = mGson?.toJson(map) ?: ""
            context.log("getSystemInfo..>$s")
            return s
        }

        @JavascriptInterface
        fun callPhone(number: String) {
            context.log("callPhone..>$number")
            // ACTION_DIAL only opens the dialer with the number filled in; the user has to place
            // the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val data: Uri = Uri.parse("tel:$number")
            intent.data = data
            context.startActivity(intent)
        }

        @JavascriptInterface
        fun pushAndroid(params: String) {
            context.log("pushAndroid..>$params")
            // "screenUp-default" has to be checked before the generic "screenUp-" prefix.
            // "screenUp-300" enables the workaround with height 300. "screenUp-a-b" splits into
            // three parts and is ignored, and "screenUp-abc" fails toInt and is caught.
            if (params == "closeInput") {
                closeKeyboard()
            } else if (params == "screenUp-default") {
                AndroidBug5497Workaround.setListenState(false, 0)
            } else if (params.contains("screenUp-")) {
                val strs = params.split("-")
                if (strs.size == 2) {
                    try {
                        val height = strs[1].toInt()
                        AndroidBug5497Workaround.setListenState(true, height)
                    } catch (error: NumberFormatException) {
                        error.printStackTrace()
                    }
                }
            }
        }

        private fun closeKeyboard() {
            // peekDecorView returns null before the window's decor exists, and then nothing is
            // done.
            val view = context.window.peekDecorView()
            if (view != null) {
                val inputManager: InputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        @JavascriptInterface
        fun getBleOpenStatus(): Boolean {
            val state = BluetoothHelper.checkBleOpenState()
            context.log("getBleOpenStatus..>$state")
            return state
        }

        @JavascriptInterface
        fun openBle() {
            context.openBle()
        }

        @JavascriptInterface
        fun startScanDevice(deviceType: Int) {
            context.log("startScanDevice...>$deviceType")
            context.startScanBleDevice(deviceType)
        }

        @JavascriptInterface
        fun stopScan() {
            context.log("stopScan")
            context.stopScan()
        }

        @JavascriptInterface
        fun setUserInfo(gender: Int, age: Int, height: Int) {
            context.log("setUserInfo..gender>$gender...age>$age...height>$height")
            context.setUserInfo(gender, age, height)
        }

        @JavascriptInterface
        fun checkDeviceIsConnected(mac: String): Boolean {
            val status = BluetoothHelper.getConnectStatus(mac)
            context.log("checkDeviceIsConnected...>$mac....status>$status")
            // Only a status of exactly 2 returns true.
            return if (status == 2) {
                true
            } else {
                false
            }
        }

        @JavascriptInterface
        fun startRecord(mac: String, type: Int): Int {
            return context.startDeviceRecord(mac, type)
        }

        @JavascriptInterface
        fun startRecord() {
            context.log("startRecordAudio")
            context.startRecordAudio()
        }

        @JavascriptInterface
        fun stopRecord() {
            context.log("stopRecordAudio")
            context.stopRecordAudio(false)
        }

        @JavascriptInterface
        fun cancelRecord() {
            context.log("cancelRecord")
            context.stopRecordAudio(true)
        }

        @JavascriptInterface
        fun downloadFile(url: String, fileName: String) {
            context.log("downloadFile...>$url")
            // Takes the same permission and path checks as any native download.
            context.checkToDownload(url, fileName)
        }

        @JavascriptInterface
        fun startConnect(mac: String) {
            context.log("startConnect....>$mac")
        }

        @JavascriptInterface
        fun startScanCode() {
            // The result reaches the page through receiveScanCodeJSONData.
            context.log("startScanCode")
            context.goToCamera()
        }

    }
}
