package com.alnoto.ykjr.devices

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.ble.BluetoothHelper
import com.alnoto.ykjr.support.bindThroughApi
import com.alnoto.ykjr.support.layOut
import com.alnoto.ykjr.support.startApiServer
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.ui.activities.CgmDetailActivity
import com.alnoto.ykjr.ui.activities.CgmScanActivity
import com.alnoto.ykjr.ui.activities.DeviceListActivity
import com.alnoto.ykjr.ui.base.MainApp
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.utils.SpUtils
import com.alnoto.ykjr.viewmodel.CgmDetailViewModel
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import com.elrenor.bloodSugar.enums.LibreSensorState
import com.elrenor.bloodSugar.model.BloodSugarEntity
import com.elrenor.bloodSugar.model.DeviceEntity
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Glucose sensor screens. The SDK's licence check refuses here, so the
 * sensor jobs end at its refusal; the history comes from the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class CgmJobsTest {
    private lateinit var server: ApiServer
    private val refusal = "SDK尚未鉴权认证，无法使用"

    @Before
    fun setUp() {
        server = startApiServer()
        SpUtils.saveCurPatientId("p-1")
        server.bindThroughApi("p-1", "CGM001", "CGM-1", "nfc")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        BluetoothHelper.initBle(app)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
        ElreNorManage.getInstance().initApplication(app)  // as MainApp does after the consent
        LogUtil.LOG_ENABLE = true
    }

    @After
    fun tearDown() {
        LogUtil.LOG_ENABLE = false
        // the screens' SDK listeners would outlive this test in the shared SDK object
        ElreNorManage.getInstance().removeDeviceBloodSugarMessageListenerAll()
        ElreNorManage.getInstance().removeDeviceReadFailureMessageListenerAll()
        ElreNorManage.getInstance().removeDeviceBluetoothScanAlwaysListenerAll()
        stopApiServer(server)
    }

    /** A view of the screen itself, not one of the same id in the list's rows. */
    private fun screenText(activity: android.app.Activity, id: Int): String {
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }.first { it.id == id }.let { (it as TextView).text.toString() }
    }

    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    private fun cgm(bindType: String, mac: String? = null) = BindDeviceResponse().apply {
        serial = "CGM001"; name = "动态血糖仪"; this.bindType = bindType; macAddress = mac
        specInfo = DeviceResponse().apply { sdkType = "elrenor" }
    }

    private fun openDetail(device: BindDeviceResponse) = Robolectric.buildActivity(CgmDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CgmDetailActivity::class.java).putExtra("DeviceDetail", device)).setup().get()

    private fun uploadReadings(vararg hoursAgoAndValue: Pair<Double, Double>) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val list = JSONArray()
        for ((hours, value) in hoursAgoAndValue) {
            list.put(JSONObject().put("value", value).put("time", format.format(Date(System.currentTimeMillis() - (hours * 3600_000).toLong()))))
        }
        val post = java.net.URL(server.baseUrl() + "/api/iot/life/blood/sugar").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"; post.doOutput = true
        post.outputStream.use { it.write(JSONObject().put("serial", "CGM001").put("list", list).toString().toByteArray()) }
        post.inputStream.readBytes()
    }

    private fun tag(): Tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), intArrayOf(), arrayOf(), 0L)

    /** A sensor held to the phone: the reader mode callback the SDK registered gets the tag. */
    private fun tapSensor(activity: android.app.Activity) {
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode)
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag())
    }

    /** Each tab asks the API for its hours; the list, the chart and the newest reading with
     * its age; pull to refresh and load more. */
    @Test
    fun historyTabsListTheReadings() {
        uploadReadings(1.0 to 5.5, 6.0 to 6.2, 20.0 to 7.1, 30.0 to 8.0)
        val activity = openDetail(cgm("nfc"))
        val list = { activity.findViewById<RecyclerView>(R.id.data_rv).layOut() }
        waitFor { list().adapter!!.itemCount == 1 }
        val row = list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("5.5mmol/L", row.findViewById<TextView>(R.id.value_tv).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.time_tv).text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        waitFor { screenText(activity, R.id.value_tv) == "5.5" }
        assertEquals("1 小时前", screenText(activity, R.id.time_tv))
        assertEquals(4, server.requests.last { it.query.containsKey("lastHourNum") }.query["lastHourNum"]!!.toInt())

        activity.findViewById<View>(R.id.time_split_tv12).performClick()
        waitFor { list().adapter!!.itemCount == 2 }
        activity.findViewById<View>(R.id.time_split_tv24).performClick()
        waitFor { list().adapter!!.itemCount == 3 }
        activity.findViewById<View>(R.id.time_split_tv_total).performClick()
        waitFor { list().adapter!!.itemCount == 4 }
        assertEquals(4, activity.findViewById<AAChartView>(R.id.chart_view).chartModel.series[0].data.size)

        uploadReadings(*Array(100) { (40.0 + it) to 4.0 })
        // a pull starts only once the tab's own refresh animation has finished
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_srl)
        val settled = { refresh.state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        waitFor(15000, settled)
        refresh.autoRefresh()
        waitFor(15000) { list().adapter!!.itemCount == 100 }
        waitFor(15000, settled)
        refresh.autoLoadMore()
        waitFor(15000) { list().adapter!!.itemCount == 104 }

        // a sensor reading is uploaded (what the SDK hands on behind its check): the reload a
        // second later shows the first page again, not the second page appended once more
        waitFor(15000, settled)
        val uploads = { server.requests.count { it.path == "/api/iot/life/blood/sugar" } }
        val before = uploads()
        ElreNorManage.getInstance().notifyDeviceMessage(DeviceEntity().apply {
            sensorSerialNumber = "CGM001"; sensorState = LibreSensorState.sensorStateActive
            bloodSugarEntities = listOf(BloodSugarEntity().apply { bloodSugar = 6.6f; timeCreate = System.currentTimeMillis() / 1000 })
        })
        waitFor { uploads() > before }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitFor(15000) { list().adapter!!.itemCount == 100 && screenText(activity, R.id.value_tv) == "6.6" }
    }

    /** The newest reading is always the first of the whole history, whatever page the list
     * has loaded; a reading's time that cannot be read counts as now. */
    @Test
    fun newestReadingIgnoresThePaging() {
        uploadReadings(2.0 to 5.0, 3.0 to 6.0, 4.0 to 7.0)
        val model = CgmDetailViewModel()
        model.mPageNo = 3
        var newest: Float? = null
        model.loadBloodNewData("CGM001") { newest = it?.value }
        waitFor { newest != null }
        assertEquals(5.0f, newest)
        // a time without its time part reads as now
        assertEquals(System.currentTimeMillis().toDouble(), CommonUtils.transTimeStrToMillSeconds("2024-01-01").toDouble(), 1000.0)
    }

    /** A Bluetooth-bound sensor starts the SDK's scan, an NFC one waits for a tap; either way
     * the licence refusal is what the screen logs, and nothing is uploaded. The refusal ends the
     * attempt, so connect may be tried again; a closed screen leaves no listener behind. */
    @Test
    fun readingEndsAtTheRefusal() {
        val bt = Robolectric.buildActivity(CgmDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            CgmDetailActivity::class.java).putExtra("DeviceDetail", cgm("bt", "00:11:22:33:44:0C"))).setup()
        assertTrue(logged("deviceReadFailureMessageListener..>$refusal...>errorUnAllowUse"))
        bt.destroy()
        val scanListeners = ElreNorManage::class.java.getDeclaredField("deviceBluetoothScanAlwaysListeners")
            .also { it.isAccessible = true }.get(ElreNorManage.getInstance()) as List<*>
        assertTrue(scanListeners.isEmpty())

        val nfc = openDetail(cgm("nfc"))
        nfc.findViewById<View>(R.id.connect_tv).performClick()
        val scanning = ShadowDialog.getLatestDialog()
        tapSensor(nfc)
        waitFor { logged("setDeviceFailureMessageListeners..>$refusal...>errorUnAllowUse") }
        nfc.findViewById<View>(R.id.connect_tv).performClick()
        assertTrue(ShadowDialog.getLatestDialog() !== scanning)
        assertTrue(server.requests.none { it.path == "/api/iot/life/blood/sugar" })
    }

    /** A sensor that needs activation asks for it; the activation tap meets the same
     * refusal, and no activation is reported. */
    @Test
    fun activationEndsAtTheRefusal() {
        val activity = openDetail(cgm("nfc"))
        val entity = DeviceEntity().apply { sensorSerialNumber = "CGM001"; sensorState = LibreSensorState.sensorStateNotActivated }
        ElreNorManage.getInstance().notifyDeviceMessage(entity)  // what the SDK hands on behind its check
        val active = ShadowDialog.getLatestDialog()
        active.findViewById<View>(R.id.active_tv).performClick()
        assertTrue(ElreNorManage.getInstance().checkAllowAbbottActivation())
        tapSensor(activity)
        waitFor { logged("setDeviceFailureMessageListeners..>$refusal") }
        assertFalse(ShadowToast.getTextOfLatestToast() == "探头激活成功！")
    }

    /** Binding a sensor by NFC from the guide dialog, or by Bluetooth from the scan
     * screen, ends at the refusal; nothing is bound. */
    @Test
    fun bindingASensorEndsAtTheRefusal() {
        val list = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        val typeList = DeviceListActivity::class.java.getDeclaredField("mDeviceTypeList").also { it.isAccessible = true }
        waitFor { (typeList.get(list) as List<*>).size == 4 }  // the answer to GET /api/iot/spec
        waitFor { list.findViewById<RecyclerView>(R.id.device_list_rv).adapter!!.itemCount == 3 }
        list.findViewById<RecyclerView>(R.id.device_list_rv).layOut().findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<View>(R.id.add_device_tv).performClick()
        val types = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.device_rv).layOut()
        types.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_tv).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)  // the guide dialog
        tapSensor(list)
        waitFor { logged("DeviceListActivity failure> $refusal...>errorUnAllowUse") }
        assertEquals(1, server.boundDevices().size)

        val scan = Robolectric.buildActivity(CgmScanActivity::class.java,
            Intent(list, CgmScanActivity::class.java).putExtra("DeviceResponse", DeviceResponse().apply { id = "spec-3"; sdkType = "elrenor" })).setup().get()
        assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        assertFalse(scan.isFinishing)
    }

    /** The SDK writes its log lines encrypted into the cache folder, one line a message. */
    @Test
    fun sdkLogIsWrittenEncrypted() {
        val log = File(MainApp.instance.cacheDir, "AndroidBluetoothLog.txt")
        val drain = { app.nfc.ExecutorHolder.executor?.submit {}?.get(); log.takeIf { it.exists() }?.readLines()?.filter { it.isNotEmpty() } ?: emptyList() }
        val before = drain().size
        ElreNorManage.getInstance().connectBloodSugarBluetoothDevice("TD_1", "00:11:22:33:44:0D")
        val refused = drain()
        assertTrue(refused.size > before)
        assertTrue(refused.none { it.contains(refusal) || it.contains("TD_1") })
        com.elrenor.bloodSugar.base.BleDeviceBase.printMessage("一行")
        assertEquals(refused.size + 1, drain().size)
    }
}
