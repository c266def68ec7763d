/*
 * Drives the app's activities under Robolectric against a fresh local API server for each test,
 * started before the test and stopped after it. One test checks that crash reporting is bound to
 * the application only after the agree view is clicked. Another checks that the main screen starts
 * push and that the notification-click activity logs the body only while logging is enabled. The
 * third follows an oximeter link from the page's startRecord call through a simulated GATT
 * connection and a notified packet to the view model, then to disconnection.
 */
package com.alnoto.ykjr.background

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.widget.TextView
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.ble.OxyBleManager
import com.alnoto.ykjr.support.startApiServerWithHome
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.call
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.support.webViewOf
import com.alnoto.ykjr.ui.activities.MainActivity
import com.alnoto.ykjr.ui.activities.MfrMessageActivity
import com.alnoto.ykjr.ui.activities.SplashActivity
import com.alnoto.ykjr.ui.base.MainApp
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.viewmodel.OxyViewModel
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.message.PushAgent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.UUID

/** Push, crash reporting and the oximeter pieces. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = startApiServerWithHome()
    }

    @After
    fun tearDown() = stopApiServer(server)

    /** Crash reporting starts with the consent, not before. */
    @Test
    fun crashReportingStartsAfterConsent() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotSame(MainApp.instance, CrashReport.getContext())
        // The latest dialog is used, so the splash must have shown its dialog during setup.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agree_tv).performClick()
        assertSame(MainApp.instance, CrashReport.getContext())
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID())
        splash.finish()
    }

    /** The main screen starts push; a vendor notification's click hands its body over. */
    @Test
    fun pushStartsAndVendorClicksAreRead() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(PushAgent.getInstance(MainApp.instance).isStarted)
        LogUtil.LOG_ENABLE = true
        val click = Intent(MainApp.instance, MfrMessageActivity::class.java).putExtra("body", "{\"title\":\"新消息\"}")
        Robolectric.buildActivity(MfrMessageActivity::class.java, click).setup()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("body: {\"title\":\"新消息\"}") })
        // Logging is turned on through the field and off through setLogEnable. ShadowLog is then
        // cleared, so the second launch with the same intent is judged only on its own output.
        LogUtil.setLogEnable(false)
        ShadowLog.clear()
        Robolectric.buildActivity(MfrMessageActivity::class.java, click).setup()
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("body:") })
    }

    /** The page records from an oximeter: the app connects to it, and once its link is
     * ready a packet it sends reaches the view model and counts as received, until the link drops;
     * a type the app does not record answers 0. */
    @Test
    fun oximeterRecordConnectsAndPacketsReachTheViewModel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The page's JavaScript bridge is the object the web view registered under "android"; call
        // invokes its methods as the page would.
        val bridge = shadowOf(webViewOf(activity, R.id.main_web_wv)).getJavascriptInterface("android")
        // The model is declared by lazy delegation, so Kotlin keeps it in a field named
        // oxy1Model$delegate; reading value creates the model if the activity has not done so yet.
        val model = MainActivity::class.java.getDeclaredField("oxy1Model\$delegate").also { it.isAccessible = true }
            .get(activity).let { (it as Lazy<*>).value as OxyViewModel }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:0A")
        shadowOf(device).setName("O2 1234")
        // Type 4 answers 0 and starts nothing. Type 2 answers 1 and leads to a connectGatt on the
        // device that happens asynchronously, hence the wait.
        assertEquals(0, bridge.call("startRecord", "00:11:22:33:44:0A", 4))
        assertEquals(1, bridge.call("startRecord", "00:11:22:33:44:0A", 2))
        waitFor { shadowOf(device).bluetoothGatts.isNotEmpty() }
        val gatt = shadowOf(device).bluetoothGatts.single()

        // The service carries a write characteristic and a notify characteristic, which has the
        // standard Client Characteristic Configuration descriptor 0x2902; all are found by the
        // UUIDs that OxyBleManager holds.
        val service = BluetoothGattService(OxyBleManager.service_uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(OxyBleManager.write_uuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        val notify = BluetoothGattCharacteristic(OxyBleManager.notify_uuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        // Services and the notification permission are set up before the connection is reported,
        // so the discovery and the subscription that follow the connection find them.
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(notify)
        shadowOf(gatt).notifyConnection("00:11:22:33:44:0A")
        waitFor { model.connect.value == true }

        // The framework sets the value on the characteristic before it calls back.
        notify.value = byteArrayOf(0xAA.toByte(), 1, 2)
        // The callback is invoked directly, with the value also passed as its third argument.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify, notify.value)
        // pkgRec counts received packets, so 1 means this single notification arrived.
        waitFor { activity.pkgRec == 1 }
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 1, 2), model.dataSrc.value)
        assertEquals("O2 1234", model.deviceName.value)
        shadowOf(gatt).notifyDisconnection("00:11:22:33:44:0A")
        waitFor { model.connect.value == false }
    }
}
