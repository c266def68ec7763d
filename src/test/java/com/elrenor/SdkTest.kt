/*
 * Robolectric tests of the glucose SDK singleton and its Bluetooth, NFC and decoding layers, run
 * against a plain Application so that only setUp initialises the SDK. setUp resets static holders
 * and every listener list of ElreNorManage, calls initApplication and registers one failure
 * listener that records each message and type into failures. The tests then drive SDK calls,
 * DeviceConnection callbacks, NfcReadTask results and decoders directly and check what reached the
 * listeners. Nothing here authenticates the SDK, so a path that reaches the check ends in the
 * refusal that assertRefused expects. The main looper is advanced by hand wherever a delayed task
 * must fire.
 */
package com.elrenor

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.nfc.Tag
import android.os.Looper
import android.os.Build
import app.ble.BleCgmManager
import app.ble.BleScanner
import app.ble.DelayedWriteTask
import app.ble.SensorPacketHandler
import app.bluetooth.DataCallback
import app.bluetooth.GattEventCallback
import app.connection.DeviceConnection
import app.core.CoreHolder
import app.glucose.decode.CalibrationParams
import app.glucose.decode.GlucoseInterpolator
import app.glucose.decode.GlucoseReading
import app.glucose.decode.LegacyDecoder
import app.glucose.decode.ReadingExtractor
import app.nfc.ExecutorHolder
import app.nfc.NfcReadTask
import app.nfc.NfcReader
import app.nfc.PreferencesHolder
import app.nfc.ReadResult
import com.elrenor.bloodSugar.InterfaceShare.DeviceBluetoothConnectListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceReadFailureMessageListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceSensorActivateListener
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import com.elrenor.bloodSugar.enums.FailureType
import com.elrenor.bloodSugar.model.DeviceEntity
import device.BleDevice
import exception.BleException
import exception.BleTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.Date
import java.time.Duration

/**
 * Replaces the manifest's application (MainApp in the splash tests) with a plain Application, so
 * the SDK sees only what setUp hands it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkTest {
    private lateinit var app: Application
    /**
     * A getter, so each use fetches the current singleton instead of one cached when the test
     * object was built.
     */
    private val sdk get() = ElreNorManage.getInstance()
    /**
     * Filled only by the listener added in setUp; assertRefused and the NFC test clear it, so each
     * check sees only failures since the last one.
     */
    private val failures = mutableListOf<Pair<String?, FailureType>>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        // These holders are static and outlive a single test; nulling them makes the SDK build
        // them again, as the log test shows by finding both set after notifyDeviceMessage.
        PreferencesHolder.store.preferences = null
        ExecutorHolder.executor = null
        // The singleton keeps listeners across tests, and earlier ones capture lists of finished
        // tests; clearing them all before registering the new failure listener keeps each test's
        // counts its own.
        sdk.removeDeviceReadFailureMessageListenerAll()
        sdk.removeDeviceSensorActivateListenerAll()
        sdk.removeDeviceBluetoothConnectListenerAll()
        sdk.removeDeviceBloodSugarMessageListenerAll()
        sdk.removeDeviceBluetoothScanAlwaysListenerAll()
        sdk.initApplication(app)
        sdk.addDeviceReadFailureMessageListener(DeviceReadFailureMessageListener { m, t -> failures.add(m to t) })
    }

    private fun assertRefused() {
        // Exactly one failure, the SDK's not-authenticated message with errorUnAllowUse, must have
        // arrived since the last clear; clearing afterwards lets the next call be checked from
        // empty.
        assertEquals(listOf<Pair<String?, FailureType>>("SDK尚未鉴权认证，无法使用" to FailureType.errorUnAllowUse), failures)
        failures.clear()
    }

    private fun device(mac: String) =
        BleDevice((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(mac))

    private fun connected(device: BleDevice): DeviceConnection {
        // No real connect runs: the connection gets a shadow GATT and is fed the connected state
        // as the system would, which is what registers it with the controller that
        // checkDeviceConnect consults.
        val connection = DeviceConnection(device, CoreHolder.core.controller, object : GattEventCallback() {
            override fun onResult(exception: BleException) {}
        })
        val gatt = ShadowBluetoothGatt.newInstance(device.device)
        connection.gatt = gatt
        connection.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        return connection
    }

    /** Without the licence, scan, connect and NFC read each report the refusal to the app. */
    @Test
    fun unauthenticatedScanConnectAndNfcReadAreRefused() {
        assertFalse(sdk.isAuthentication)
        sdk.scanBloodSugarBluetoothDeviceScanSearch { }
        assertRefused()
        sdk.connectBloodSugarBluetoothDevice("TD_1234", "00:11:22:33:44:55")
        assertRefused()
        val reader = NfcReader.getInstance()
        // An eight-byte id and no technologies; calling scanTag and onPostExecute on the test
        // thread skips the task's background execution.
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), intArrayOf(), arrayOf(), 0L)
        NfcReadTask(reader).onPostExecute(NfcReader.scanTag(reader, tag))
        assertRefused()
    }

    /** Behind the check: the controller keeps a connected device, drops it on disconnect, and past
     * seven devices releases the eldest. */
    @Test
    fun controllerKeepsAndDropsConnectedDevices() {
        val states = mutableListOf<Boolean>()
        sdk.addDeviceBluetoothConnectListener(DeviceBluetoothConnectListener { states.add(it) })
        val first = connected(device("00:11:22:33:44:00"))
        assertTrue(sdk.checkDeviceConnect("00:11:22:33:44:00"))
        // The disconnect callback must both drop the device and notify the connect listener,
        // giving the true then false in states.
        first.onConnectionStateChange(first.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        assertFalse(sdk.checkDeviceConnect("00:11:22:33:44:00"))
        assertEquals(listOf(true, false), states)

        // Devices 01 to 08 make eight live connections after 00 was dropped; with seven kept, the
        // eldest, 01, is released and 02 to 08 remain, hence the count of 7.
        for (i in 1..8) connected(device("00:11:22:33:44:0$i"))
        assertFalse(sdk.checkDeviceConnect("00:11:22:33:44:01"))
        assertTrue(sdk.checkDeviceConnect("00:11:22:33:44:08"))
        assertEquals(7, CoreHolder.core.controller.deviceList.size)
    }

    /** A write to a device that is not connected fails at once; a connect that never completes
     * times out. */
    @Test
    fun writeToMissingDeviceFailsAndConnectTimesOut() {
        val results = mutableListOf<BleException>()
        CoreHolder.core.write(device("00:11:22:33:44:99"), byteArrayOf(1), object : DataCallback() {
            override fun onResult(exception: BleException) { results.add(exception) }
            override fun onPacket(data: ByteArray) {}
        })
        // The failure is reported synchronously, before write returns, since nothing is idled
        // here.
        assertEquals(1, results.size)

        CoreHolder.core.connectOverTime = 1000
        CoreHolder.core.connect("00:11:22:33:44:98", object : GattEventCallback() {
            override fun onResult(exception: BleException) { results.add(exception) }
        })
        // Idling exactly the 1000 ms set in connectOverTime is enough for the timeout to fire; the
        // result at index 1 follows the write failure at index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(results[1] is BleTimeoutException)
    }

    /** A reading clears the SDK's log file once a day, not again the same day. */
    @Test
    fun logFileIsCleanedOncePerDay() {
        val log = File(app.cacheDir, "AndroidBluetoothLog.txt")
        log.writeText("old")
        sdk.notifyDeviceMessage(DeviceEntity())
        // Blocking on an empty task submitted to the same executor is how the test waits for the
        // cleanup that notifyDeviceMessage queued.
        ExecutorHolder.executor.submit {}.get()
        assertFalse(log.exists())
        assertTrue(PreferencesHolder.store.preferences.getLong("deleteBluetoothLogTime", 0) > 0)

        log.writeText("today")
        // The stored clean time now falls on today, so this second reading must leave the
        // rewritten file in place.
        sdk.notifyDeviceMessage(DeviceEntity())
        ExecutorHolder.executor.submit {}.get()
        assertTrue(log.exists())
    }

    /** NfcReadTask hands each kind of scan result to the right listeners. */
    @Test
    fun nfcReadResultsReachTheirListeners() {
        val activations = mutableListOf<Any?>()
        sdk.addDeviceSensorActivateListener(object : DeviceSensorActivateListener {
            override fun onActivateStatus(isSuccess: Boolean) { activations.add(isSuccess) }
            override fun onFailure(message: String?) { activations.add(message) }
        })
        val task = NfcReadTask(NfcReader.getInstance())
        task.onPostExecute(ReadResult().apply { authorized = true; activated = true })
        assertEquals(listOf<Any?>(true), activations)

        // A failed activation reaches the activation listener twice (false, then the message) and
        // the failure listener once as errorUnknown.
        task.onPostExecute(ReadResult().apply { authorized = true; activateFailed = true; message = "Tag was lost." })
        assertEquals(listOf<Any?>(true, false, "Tag was lost."), activations)
        assertEquals(listOf<Pair<String?, FailureType>>("Tag was lost." to FailureType.errorUnknown), failures)

        failures.clear()
        // sensorData is static; nulling it makes a successful scan carry no data, which must be
        // reported as incomplete and must reset reading so a new scan can start.
        NfcReader.sensorData = null
        task.onPostExecute(ReadResult().apply { authorized = true; scanSucceeded = true })
        assertEquals("扫描异常，获取的数据不完整", failures.single().first)
        assertFalse(NfcReader.getInstance().reading)
    }

    /** Behind the check: the last history packet keeps only the bytes up to the last record, and
     * the collected history goes with its header to the decoder (which refuses here). */
    @Test
    fun lastHistoryPacketIsCutAndTheHistoryDecoded() {
        // three records end at byte 176 + 18 = 194, two bytes into packet 24 of 25
        val handler = SensorPacketHandler().apply {
            startTime = 3; totalPackets = 25; packetIndex = 24
            // The buffer holds hex text, two characters a byte: 176 + 24 × 8 = 368 bytes are
            // preloaded as 736 characters, and keeping only two bytes of this packet gives 370
            // bytes, the 740 characters asserted.
            dataBuffer = StringBuffer("00".repeat(176 + 24 * 8))
        }
        handler.onDataReceived(byteArrayOf(0x0A, 11) + ByteArray(8) { 1 } + 0)
        assertEquals(2 * (176 + 194), handler.dataBuffer.length)
        // The decoder stage runs behind the authentication check, so reaching it shows up as one
        // refusal.
        assertRefused()
    }

    /** Without a controller, disconnecting and writing find no device instead of failing. */
    @Test
    fun noControllerMeansNoDevice() {
        val controller = CoreHolder.core.controller
        // CoreHolder.core is static; the finally block puts the controller back so later tests,
        // which use it through connected and write, still find one.
        CoreHolder.core.controller = null
        try {
            BleCgmManager.getInstance().deviceMac = "00:11:22:33:44:55"
            BleCgmManager.getInstance().disconnect()
            // A delay of 0 lets run() go straight to the write with no waiting; passing means
            // neither call throws without a controller.
            DelayedWriteTask(SensorPacketHandler().apply { delayMillis = 0 }, byteArrayOf(1)).run()
        } finally {
            CoreHolder.core.controller = controller
        }
    }

    /** A scan started with startLeScan below API 23 is stopped the same way. */
    @Test
    fun legacyScanIsStopped() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val scanner = BleScanner.getInstance()
        // Faking API 22 sends stopScan down the startLeScan path; SDK_INT is set back in finally
        // even if stopScan throws, so later tests do not run at the faked level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1)
        try {
            adapter.startLeScan(scanner.legacyCallback)
            scanner.stopScan()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
        // The shadow adapter lists registered legacy callbacks; an empty list means stopScan
        // removed the one started above.
        assertTrue(shadowOf(adapter).leScanCallbacks.isEmpty())
    }

    /** The newest history reading lies in the past; a low first value is raised to 2.2 mmol/L,
     * in mg/dL as the values are. */
    @Test
    fun historyTimesAndValuesAreRight() {
        val memory = ByteArray(200)
        memory[74] = 100; memory[78] = 6  // 100 minutes: block 6, the history index
        val latest = LegacyDecoder.parseHistory(memory).secondWindow.first().time.time
        // The decoded time is compared with the clock within a tolerance of one second, so the
        // check does not depend on when the test runs.
        assertEquals(10 * 60_000.0, (System.currentTimeMillis() - latest).toDouble(), 1000.0)

        val now = System.currentTimeMillis()
        val readings = mutableListOf(GlucoseReading(Date(now - 30 * 60_000L), 20.0),
            GlucoseReading(Date(now - 15 * 60_000L), 100.0), GlucoseReading(Date(now), 110.0))
        val points = GlucoseInterpolator.interpolate(readings, now) as List<*>
        // The delta of 0 makes the raised value exact: 39.0 mg/dL, not merely close.
        assertEquals(39.0, (points.last() as GlucoseReading).value, 0.0)
    }

    /** Readings whose last byte lies past the memory read are skipped, not read out of bounds. */
    @Test
    fun readingsPastTheEndOfTheMemoryAreSkipped() {
        val memory = ByteArray(344)
        // one slot at offset 339: its last byte would be memory[344]
        val readings = ReadingExtractor.extractReadings(memory, CalibrationParams(memory), 1, 1, 339, 10, false, 0)
        // Memory of 344 bytes has last index 343, so the one slot ending at index 344 lies one
        // byte past the end and the list must come back empty rather than throw.
        assertTrue(readings.isEmpty())
    }
}
