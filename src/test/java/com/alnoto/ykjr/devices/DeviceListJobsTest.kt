/*
 * Drives the device list, the type dialog, the nearby-scan screen and the bind-by-hand screen
 * through Robolectric against a local API server, and checks rows, dialogs, toasts, started
 * intents and what the server stored. Each test builds its activities after setUp has started the
 * server, stored patient "p-1", granted the Bluetooth permissions and switched the adapter on. The
 * network work runs off the main thread, so each check polls with waitFor, which advances the main
 * looper until the server's answer has reached the screen. tearDown stops the server so the next
 * test starts its own.
 */
package com.alnoto.ykjr.devices

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.ble.BluetoothHelper
import com.alnoto.ykjr.support.bindThroughApi
import com.alnoto.ykjr.support.layOut
import com.alnoto.ykjr.support.startApiServer
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.ui.activities.AddByHandActivity
import com.alnoto.ykjr.ui.activities.AddDeviceActivity
import com.alnoto.ykjr.ui.activities.BandDetailActivity
import com.alnoto.ykjr.ui.activities.BindSuccessActivity
import com.alnoto.ykjr.ui.activities.CgmDetailActivity
import com.alnoto.ykjr.ui.activities.CommonWebActivity
import com.alnoto.ykjr.ui.activities.DeviceListActivity
import com.alnoto.ykjr.utils.SpUtils
import com.alnoto.ykjr.viewmodel.AddDeviceViewModel
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Device list and binding, through the activities against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceListJobsTest {
    /**
     * Fresh for each test; tests read its requests and boundDevices to see what the screens sent
     * and stored.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        // Must run before any activity is built, because it sets the ykjr.api property to this
        // server's base URL on a free port.
        server = startApiServer()
        // Every bindThroughApi call in these tests uses this same patient id.
        SpUtils.saveCurPatientId("p-1")
        val app = RuntimeEnvironment.getApplication()
        // Granted before any screen opens, so taps go straight on; the band test later denies one
        // permission to reach the request path.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        // emptyListOffersManualLineAndTypeDialog switches the adapter back off before its screen
        // opens, to reach the enable request.
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        BluetoothHelper.initBle(app)  // as MainActivity does before the device list opens
    }

    /**
     * stopApiServer also clears the ykjr.api property, so no test sees an earlier test's port.
     */
    @After
    fun tearDown() = stopApiServer(server)

    /**
     * Lays the list out again on each call, so rows loaded since the last call get views.
     */
    private fun rows(activity: Activity): RecyclerView = activity.findViewById<RecyclerView>(R.id.device_list_rv).layOut()

    /**
     * The !! fails when the position has no laid-out view, for example when the adapter has fewer
     * rows.
     */
    private fun row(list: RecyclerView, position: Int): View = list.layOut().findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The most recently shown dialog; the !! fails if no dialog has been shown yet.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()!!

    /**
     * Uses waitFor's default limit of 5000 ms.
     */
    private fun listed(activity: DeviceListActivity, count: Int) = waitFor { rows(activity).adapter!!.itemCount == count }

    /** The list from the API: the blood-pressure row, one row per other device, the add row;
     * each tap opens its screen; a device bound elsewhere shows on the next resume. */
    @Test
    fun boundDevicesAreListedAndOpened() {
        // bindThroughApi maps spec numbers by list order: BP-1 to spec-1, GW-1 to spec-2, CGM-1 to
        // spec-3, S9 to spec-4.
        server.bindThroughApi("p-1", "BP0001", "BP-1", "bt")
        server.bindThroughApi("p-1", "CGM001", "CGM-1", "nfc")
        server.bindThroughApi("p-1", "GW0001", "GW-1", "5g")
        val controller = Robolectric.buildActivity(DeviceListActivity::class.java).setup()
        val activity = controller.get()
        // Three devices give four rows: the blood-pressure row carrying BP0001, then the glucose
        // sensor, the gateway, and the add row.
        listed(activity, 4)
        val list = rows(activity)
        assertEquals("血压记录", text(row(list, 0), R.id.device_name_tv))
        assertEquals("设备：血压计A，设备编号：BP0001", text(row(list, 0), R.id.device_desc_tv))
        assertEquals("动态血糖仪 (CGM001)", text(row(list, 1), R.id.device_name_tv))
        assertEquals("NFC绑定", text(row(list, 1), R.id.device_desc_tv))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.unbind_tv).visibility)

        // nextStartedActivity takes the intent off the queue, so each check reads only the intent
        // from the click just before it.
        row(list, 0).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra("curUrl")!!.endsWith("/blood/pressure"))
        row(list, 1).performClick()
        assertEquals(CgmDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Row 2 is the gateway, which opens a web page ending in /detail.
        row(list, 2).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra("curUrl")!!.endsWith("/detail"))

        server.bindThroughApi("p-1", "S90001", "S9", "bt")
        // Pausing and resuming reloads the list, which now has five rows: row 3 is the band, and
        // the add row moves to 4.
        controller.pause().resume()
        listed(activity, 5)
        row(rows(activity), 3).performClick()
        assertEquals(BandDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // without the Bluetooth permission the tap asks for it; once granted, the band opens
        shadowOf(activity.application).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Without the permission, the tap shows a dialog instead of opening the band, and its
        // confirm button requests the permission.
        row(rows(activity), 3).performClick()
        dialog().findViewById<View>(R.id.confirm_tv).performClick()
        shadowOf(activity.application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Answers the request by hand with its recorded request code; 0 is
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT), intArrayOf(0))
        val band = shadowOf(activity).nextStartedActivity
        assertEquals(BandDetailActivity::class.java.name, band.component!!.className)
        assertEquals("S90001", (band.getSerializableExtra("DeviceDetail") as com.alnoto.ykjr.beans.BindDeviceResponse).serial)
    }

    /** With nothing bound, the manual blood-pressure line and no unbind; Bluetooth off asks
     * to switch it on, and once on the type dialog lists the API's specs. */
    @Test
    fun emptyListOffersManualLineAndTypeDialog() {
        val adapter = (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Off before the screen opens, so the screen asks for Bluetooth to be switched on.
        shadowOf(adapter).setEnabled(false)
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.unbind_tv).visibility == View.GONE }
        // The type dialog later lists these specs, so the spec request must have been sent first.
        waitFor { server.requests.any { it.path == "/api/iot/spec" } }
        val list = rows(activity)
        // Nothing is bound, so only two rows: the manual blood-pressure line and the add row.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("手动记录血压（无设备）", text(row(list, 0), R.id.device_name_tv))

        // The enable request started for a result; RESULT_OK comes back once the adapter is on,
        // and the type dialog then opens.
        val enable = shadowOf(activity).nextStartedActivityForResult
        shadowOf(adapter).setEnabled(true)
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, null)
        val types = dialog().findViewById<RecyclerView>(R.id.device_rv).layOut()
        assertEquals(4, types.adapter!!.itemCount)
        // The code field shows for the type selected when the dialog opens.
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.code_cl).visibility)
        row(types, 2).performClick()  // the glucose sensor: no code, a way to connect
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.code_cl).visibility)
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.type_rv).visibility)
        // Row 3 is the band, whose confirm opens the nearby-scan screen instead of binding by
        // code.
        row(types, 3).performClick()
        dialog().findViewById<View>(R.id.confirm_tv).performClick()
        assertEquals(AddDeviceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * With nothing bound, row 1 is the add row; the spec request is awaited so the dialog has its
     * types.
     */
    private fun openTypeDialog(): DeviceListActivity {
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        waitFor { server.requests.any { it.path == "/api/iot/spec" } }
        row(rows(activity), 1).findViewById<View>(R.id.add_device_tv).performClick()
        return activity
    }

    /** A typed code keeps letters and digits only, at most 30; binding shows the loading
     * dialog, stores the device and reloads; the server's refusal shows inline; no code is
     * refused. */
    @Test
    fun deviceIsBoundByItsCode() {
        val activity = openTypeDialog()
        val typeDialog = dialog()
        val code = typeDialog.findViewById<EditText>(R.id.code_et)
        // An empty code is refused by a toast before any request is sent.
        typeDialog.findViewById<View>(R.id.confirm_tv).performClick()
        assertEquals("请输入设备序列号！", ShadowToast.getTextOfLatestToast())
        code.setText("AB-12 c" + "9".repeat(40))
        // The dash and the space are dropped, leaving "AB12c" and 40 nines (45 characters); the
        // 30-character cap keeps 25 of the nines.
        assertEquals("AB12c" + "9".repeat(25), code.text.toString())
        code.setText("AB12c")
        typeDialog.findViewById<View>(R.id.confirm_tv).performClick()
        // The loading dialog is now the latest one shown.
        assertTrue(ShadowDialog.getLatestDialog() !== typeDialog)
        waitFor { ShadowToast.getTextOfLatestToast() == "绑定成功！" }
        val bound = server.boundDevices().single()
        assertEquals("AB12c", bound.get("serial").asString)
        // The dialog's first type, spec-1, is bound, since no other type was picked.
        assertEquals("spec-1", bound.get("specId").asString)
        assertEquals("bt", bound.get("bindType").asString)
        // spec-1 is the blood-pressure type, so the new device joins the blood-pressure row: still
        // two rows, and unbind is now shown.
        waitFor { rows(activity).adapter!!.itemCount == 2 && activity.findViewById<View>(R.id.unbind_tv).visibility == View.VISIBLE }

        row(rows(activity), 1).findViewById<View>(R.id.add_device_tv).performClick()
        val second = dialog()
        second.findViewById<EditText>(R.id.code_et).setText("AB12c")
        second.findViewById<View>(R.id.confirm_tv).performClick()
        // The same code again is refused by the server; the message shows inside the dialog, and
        // the dialog stays open.
        waitFor { second.findViewById<TextView>(R.id.error_msg_tv).text == "该设备已被绑定" }
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.error_msg_tv).visibility)
        assertTrue(second.isShowing)
    }

    /** A scanned code reaches the dialog: a url's serial parameter, else its part from "86". */
    @Test
    fun scannedCodesAreParsed() {
        val activity = openTypeDialog()
        val code = dialog().findViewById<EditText>(R.id.code_et)
        // the camera screen's answer, as the host hands it back (request code 250)
        val scanned = { text: String ->
            activity.javaClass.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                .also { it.isAccessible = true }
                .invoke(activity, 250, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        }
        // The serial parameter "AB%2F12" decodes to "AB/12", and the slash is dropped as a
        // non-letter, non-digit character.
        scanned("https://qr.example/d?a=1&serial=AB%2F12")
        assertEquals("AB12", code.text.toString())
        // With no serial parameter, the code is the text from "86" to the end.
        scanned("https://qr.example/d?id=X86123")
        assertEquals("86123", code.text.toString())
        // Neither a serial parameter nor "86" appears, so the scan is rejected with a toast.
        scanned("https://qr.example/d?id=X")
        assertEquals("请扫描正确的设备条形码或二维码！", ShadowToast.getTextOfLatestToast())
    }

    /** The band SDK's 20 s scan lists what it finds; a tap leads on to binding by hand. */
    @Test
    fun nearbyDevicesAreFoundAndChosen() {
        val activity = Robolectric.buildActivity(AddDeviceActivity::class.java).setup().get()
        val bluetooth = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = bluetooth.getRemoteDevice("00:11:22:33:44:09")
        shadowOf(device).setName("S9")
        // Calls each scan callback the screen registered, as if the scanner had found this device.
        for (callback in shadowOf(bluetooth.bluetoothLeScanner).scanCallbacks) callback.onScanResult(1, ScanResult(device, null, -50, 0L))
        // Runs the main looper so the found device reaches the list and the status line.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("发现1个设备", activity.findViewById<TextView>(R.id.scanning_tv).text)
        row(activity.findViewById<RecyclerView>(R.id.scan_device_rv).layOut(), 0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AddByHandActivity::class.java.name, next.component!!.className)
        // The tapped row passes the device on as a DeviceBean carrying its MAC address.
        assertEquals("00:11:22:33:44:09", (next.getSerializableExtra("BlueToothData") as DeviceBean).mac)

        val empty = Robolectric.buildActivity(AddDeviceActivity::class.java).setup().get()
        // Nothing is found on this screen, so after the 20 s scan the status line reads that no
        // device was found.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals("没发现设备", empty.findViewById<TextView>(R.id.scanning_tv).text)
        empty.findViewById<View>(R.id.hand_add_tv).performClick()
        assertEquals(AddByHandActivity::class.java.name, shadowOf(empty).nextStartedActivity.component!!.className)
    }

    /** A scan started again stops the earlier one and runs its own full 20 s. */
    @Test
    fun scanStartedAgainRunsItsFullTime() {
        val app = RuntimeEnvironment.getApplication()
        val scanner = shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.bluetoothLeScanner)
        val states = mutableListOf<Boolean>()
        val model = AddDeviceViewModel()
        // The second lambda receives each scan-state change: true when a scan starts, false when
        // it ends.
        model.startScan(app, {}, { states += it })
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        model.startScan(app, {}, { states += it })
        // Restarting replaced the first scan's callback; it did not add a second one.
        assertEquals(1, scanner.scanCallbacks.size)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        // At 25 s the first scan's 20 s deadline has passed with no false reported, so the restart
        // cancelled it.
        assertEquals(listOf(true, true), states)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // At 30 s, 20 s after the restart, the scan ends and its callback is removed.
        assertEquals(listOf(true, true, false), states)
        assertTrue(scanner.scanCallbacks.isEmpty())
    }

    /** The code comes from the scan, the type picked is the one bound, then the success
     * screen; the server's refusal is toasted. */
    @Test
    fun deviceIsBoundByHandWithThePickedType() {
        val bean = DeviceBean().apply { mac = "00:11:22:33:44:09"; name = "S9"; type = 4 }
        val intent = Intent(RuntimeEnvironment.getApplication(), AddByHandActivity::class.java).putExtra("BlueToothData", bean)
        val activity = Robolectric.buildActivity(AddByHandActivity::class.java, intent).setup().get()
        // The code field is filled in from the scanned device's MAC address.
        assertEquals("00:11:22:33:44:09", activity.findViewById<EditText>(R.id.device_code_content_et).text.toString())
        // The type label fills in once the specs have loaded; picking a type needs them.
        waitFor { activity.findViewById<TextView>(R.id.device_type_content_tv).text.isNotEmpty() }
        activity.findViewById<View>(R.id.device_type_cl).performClick()
        val types = dialog().findViewById<RecyclerView>(R.id.device_rv).layOut()
        // This dialog's row 2 is spec-4, as the check on the stored specId shows.
        row(types, 2).performClick()  // the band (the glucose sensor is not offered here)
        dialog().findViewById<View>(R.id.confirm_tv).performClick()
        activity.findViewById<View>(R.id.bind_tv).performClick()
        waitFor { server.boundDevices().isNotEmpty() }
        assertEquals("spec-4", server.boundDevices().single().get("specId").asString)
        // After binding, the screen closes itself and opens BindSuccessActivity.
        waitFor { activity.isFinishing }
        assertEquals(BindSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val again = Robolectric.buildActivity(AddByHandActivity::class.java, intent).setup().get()
        waitFor { again.findViewById<TextView>(R.id.device_type_content_tv).text.isNotEmpty() }
        // The same device again is refused by the server; this screen shows the refusal as a
        // toast.
        again.findViewById<View>(R.id.bind_tv).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "该设备已被绑定" }
    }
}
