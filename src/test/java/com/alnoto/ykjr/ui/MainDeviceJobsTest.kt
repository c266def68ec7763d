/*
 * Exercises MainActivity's Bluetooth work through its "android" bridge under Robolectric: adapter
 * state and the enable request, BLE scans filtered by device type, GATT connection retry, and
 * scale readings sent back to the page. setUp starts the API server, grants the Bluetooth and
 * location permissions, builds the activity, waits for its version check and only then takes the
 * bridge, so each test begins with a running activity and permissions held. Answers reach the page
 * as javascript: urls loaded into the main web view, which tests read as the last loaded url and
 * parse; adapter, scanner, device and GATT behaviour comes from Robolectric shadows.
 */
package com.alnoto.ykjr.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Build
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.ble.BluetoothHelper
import com.alnoto.ykjr.support.call
import com.alnoto.ykjr.support.startApiServerWithHome
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.support.webViewOf
import com.alnoto.ykjr.ui.activities.MainActivity
import com.alnoto.ykjr.utils.BluetoothUtils
import com.vtrump.vtble.VTDeviceManager
import com.vtrump.vtble.VTDeviceScale
import com.vtrump.vtble.VTModelIdentifier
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The page's Bluetooth and scale jobs, through MainActivity's bridge object. */
@RunWith(RobolectricTestRunner::class)
class MainDeviceJobsTest {
    private lateinit var server: ApiServer
    private lateinit var activity: MainActivity
    private lateinit var bridge: Any
    private val scripts = mutableListOf<String>()

    @Before
    fun setUp() {
        server = startApiServerWithHome()
        // Granted before the activity is built, so permission checks made during startup already
        // see them held.
        shadowOf(android.app.Application::class.java.cast(org.robolectric.RuntimeEnvironment.getApplication()))
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets startup's version check go out before the bridge is used.
        waitFor { server.requests.any { it.path.endsWith("/check/app") } }
        bridge = shadowOf(webViewOf(activity, R.id.main_web_wv)).getJavascriptInterface("android")
    }

    @After
    fun tearDown() = stopApiServer(server)

    /**
     * Every result for the page is loaded into the main web view as a javascript: url; this
     * returns the most recent one.
     */
    private fun lastScript() = shadowOf(webViewOf(activity, R.id.main_web_wv)).lastLoadedUrl

    /**
     * A getter, so each use fetches the adapter from the BluetoothManager system service afresh.
     */
    private val adapter get() = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** The adapter's state, the enable request and its answer, and the on/off broadcasts. */
    @Test
    fun bluetoothIsOpenedAndWatched() {
        // With the adapter off, getBleOpenStatus reports false and openBle asks the user through
        // ACTION_REQUEST_ENABLE for a result.
        shadowOf(adapter).setEnabled(false)
        assertEquals(false, bridge.call("getBleOpenStatus"))
        bridge.call("openBle")
        val enable = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.action)
        // The adapter is switched on before the result arrives, as it would be once the user
        // accepts; the page then gets receiveUserOpenBle(1).
        shadowOf(adapter).setEnabled(true)
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, null)
        assertEquals("javascript:receiveUserOpenBle(1)", lastScript())
        assertEquals(true, bridge.call("getBleOpenStatus"))

        // Adapter broadcasts are relayed to the page: STATE_OFF becomes receiveBleConnectState(0),
        // STATE_ON becomes (1); waitFor allows for asynchronous delivery.
        activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        waitFor { lastScript() == "javascript:receiveBleConnectState(0)" }
        activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        waitFor { lastScript() == "javascript:receiveBleConnectState(1)" }
    }

    /** Below Android 12 there is no BLUETOOTH_SCAN to hold; opening Bluetooth and
     * scanning go on all the same. */
    @Test
    fun bluetoothWorksBelowAndroid12() {
        // Denies BLUETOOTH_SCAN and sets SDK_INT to R, so code gated on Android 12 takes its older
        // path without that permission.
        shadowOf(activity.application).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            bridge.call("openBle")
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivityForResult.intent.action)
            bridge.call("startScanDevice", BluetoothUtils.DEVICE_TYPE_WEIGHT_SCALE)
            waitFor { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        } finally {
            // Restored in finally because SDK_INT is a static field and would otherwise carry over
            // into later tests in the same process.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    /**
     * Fakes one advertisement: names the remote device and hands a ScanResult with rssi -60 to
     * every scan callback registered at that moment.
     */
    private fun advertise(name: String, mac: String) {
        val device: BluetoothDevice = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        for (callback in scanner.scanCallbacks) callback.onScanResult(1, ScanResult(device, null, -60, 0L))
    }

    /** A scan reports only the devices of the type asked for; stopScan stops it; a second
     * scan may start at once and ask for another type, and the stopped scan's timer does not end
     * it; a connected device reads as connected. */
    @Test
    fun scanReportsTheAskedTypeOnly() {
        bridge.call("startScanDevice", BluetoothUtils.DEVICE_TYPE_WEIGHT_SCALE)
        waitFor { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        // Two devices advertise; only the one matching the weight-scale type is expected to reach
        // the page.
        advertise("O2 1234", "00:11:22:33:44:01")
        advertise("Viatom", "00:11:22:33:44:02")
        waitFor { lastScript()!!.startsWith("javascript:receiveScanDeviceData") }
        // Advances the main looper 10 seconds so timed work runs; the last result is still
        // Viatom's, showing the O2 device was never reported.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val found = JSONObject(lastScript()!!.removePrefix("javascript:receiveScanDeviceData(").removeSuffix(")"))
        assertEquals("Viatom", found.getString("name"))
        assertEquals("00:11:22:33:44:02", found.getString("mac"))
        // Viatom's result carries type 1, its mac and the advertised rssi -60.
        assertEquals(1, found.getInt("type"))
        assertEquals(-60, found.getInt("rssi"))
        // stopScan must unregister the scan callback at once.
        bridge.call("stopScan")
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())

        // A new scan for the O2 type starts right after stopping, with no wait.
        bridge.call("startScanDevice", BluetoothUtils.DEVICE_TYPE_O2)
        waitFor { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        // 15 seconds pass the first scan's timer span; advertising afterwards still yields a
        // result, so the old timer did not end this scan.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        advertise("O2 1234", "00:11:22:33:44:01")
        waitFor { lastScript()!!.contains("O2 1234") }

        // checkDeviceIsConnected answers false until the manager lists the device as connected on
        // GATT, then true.
        assertEquals(false, bridge.call("checkDeviceIsConnected", "00:11:22:33:44:02"))
        shadowOf(activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
            .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, adapter.getRemoteDevice("00:11:22:33:44:02"))
        assertEquals(true, bridge.call("checkDeviceIsConnected", "00:11:22:33:44:02"))
    }

    /** A band whose connect failed is connected again when it is found again. */
    @Test
    fun failedConnectIsTriedAgain() {
        val device = adapter.getRemoteDevice("00:11:22:33:44:0B")
        // The first connect opens exactly one GATT for the device.
        BluetoothHelper.startConnect(device.address)
        val gatt = shadowOf(device).bluetoothGatts.single()
        // Reports a failed connection with status 133 and STATE_DISCONNECTED through the GATT's
        // own callback.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)
        // Runs main-looper work posted by the failure handling before connecting again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        BluetoothHelper.startConnect(device.address)
        // A second startConnect must open a new GATT, giving two.
        assertEquals(2, shadowOf(device).bluetoothGatts.size)
    }

    /** Each weight the scale reports reaches the page, the last one as the end. */
    @Test
    fun scaleWeightsReachThePage() {
        // The age argument 30 is later read back from the scale's user info.
        bridge.call("setUserInfo", 1, 30, 170)
        // startRecord answers 1 for this mac with type 1.
        assertEquals(1, bridge.call("startRecord", "00:11:22:33:44:05", 1))
        val scale = VTDeviceScale("00:11:22:33:44:05", VTModelIdentifier(3, 3, 0x0e, 0x41))
        // Hands the scale to the device manager as though it had been found.
        VTDeviceManager.getInstance().discover(scale)
        // A report with code 200 reaches the page as value "60.4", type 1 and isEnd false.
        scale.report("""{"code":200,"details":{"weight":60.4}}""")
        waitFor { lastScript()!!.startsWith("javascript:receiveDeviceMeasureResult") }
        var result = JSONObject(lastScript()!!.removePrefix("javascript:receiveDeviceMeasureResult(").removeSuffix(")"))
        assertEquals("60.4", result.getString("value"))
        assertEquals(1, result.getInt("type"))
        assertFalse(result.getBoolean("isEnd"))
        assertEquals(30, scale.getmUserInfo().getInt("age"))
        // A report with code 201 is sent with isEnd true.
        scale.report("""{"code":201,"details":{"weight":60.5,"bmi":21.3}}""")
        waitFor { lastScript()!!.contains("60.5") }
        result = JSONObject(lastScript()!!.removePrefix("javascript:receiveDeviceMeasureResult(").removeSuffix(")"))
        assertTrue(result.getBoolean("isEnd"))
    }
}
