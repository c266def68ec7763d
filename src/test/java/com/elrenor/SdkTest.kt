package com.elrenor

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.nfc.Tag
import android.os.Looper
import app.bluetooth.DataCallback
import app.bluetooth.GattEventCallback
import app.connection.DeviceConnection
import app.core.CoreHolder
import app.glucose.decode.CalibrationParams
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkTest {
    private lateinit var app: Application
    private val sdk get() = ElreNorManage.getInstance()
    private val failures = mutableListOf<Pair<String?, FailureType>>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        PreferencesHolder.store.preferences = null
        ExecutorHolder.executor = null
        sdk.removeDeviceReadFailureMessageListenerAll()
        sdk.removeDeviceSensorActivateListenerAll()
        sdk.removeDeviceBluetoothConnectListenerAll()
        sdk.removeDeviceBloodSugarMessageListenerAll()
        sdk.removeDeviceBluetoothScanAlwaysListenerAll()
        sdk.initApplication(app)
        sdk.addDeviceReadFailureMessageListener(DeviceReadFailureMessageListener { m, t -> failures.add(m to t) })
    }

    private fun assertRefused() {
        assertEquals(listOf<Pair<String?, FailureType>>("SDK尚未鉴权认证，无法使用" to FailureType.errorUnAllowUse), failures)
        failures.clear()
    }

    private fun device(mac: String) =
        BleDevice((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(mac))

    private fun connected(device: BleDevice): DeviceConnection {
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
        first.onConnectionStateChange(first.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        assertFalse(sdk.checkDeviceConnect("00:11:22:33:44:00"))
        assertEquals(listOf(true, false), states)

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
        assertEquals(1, results.size)

        CoreHolder.core.connectOverTime = 1000
        CoreHolder.core.connect("00:11:22:33:44:98", object : GattEventCallback() {
            override fun onResult(exception: BleException) { results.add(exception) }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(results[1] is BleTimeoutException)
    }

    /** A reading clears the SDK's log file once a day, not again the same day. */
    @Test
    fun logFileIsCleanedOncePerDay() {
        val log = File(app.cacheDir, "AndroidBluetoothLog.txt")
        log.writeText("old")
        sdk.notifyDeviceMessage(DeviceEntity())
        ExecutorHolder.executor.submit {}.get()
        assertFalse(log.exists())
        assertTrue(PreferencesHolder.store.preferences.getLong("deleteBluetoothLogTime", 0) > 0)

        log.writeText("today")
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

        task.onPostExecute(ReadResult().apply { authorized = true; activateFailed = true; message = "Tag was lost." })
        assertEquals(listOf<Any?>(true, false, "Tag was lost."), activations)
        assertEquals(listOf<Pair<String?, FailureType>>("Tag was lost." to FailureType.errorUnknown), failures)

        failures.clear()
        NfcReader.sensorData = null
        task.onPostExecute(ReadResult().apply { authorized = true; scanSucceeded = true })
        assertEquals("扫描异常，获取的数据不完整", failures.single().first)
        assertFalse(NfcReader.getInstance().reading)
    }

    /** Readings whose last byte lies past the memory read are skipped, not read out of bounds. */
    @Test
    fun readingsPastTheEndOfTheMemoryAreSkipped() {
        val memory = ByteArray(344)
        // one slot at offset 339: its last byte would be memory[344]
        val readings = ReadingExtractor.extractReadings(memory, CalibrationParams(memory), 1, 1, 339, 10, false, 0)
        assertTrue(readings.isEmpty())
    }
}
