package com.alnoto.ykjr.background

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.ble.OxyBleInterface
import com.alnoto.ykjr.support.startApiServerWithHome
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.ui.activities.MainActivity
import com.alnoto.ykjr.ui.activities.MfrMessageActivity
import com.alnoto.ykjr.ui.activities.SplashActivity
import com.alnoto.ykjr.ui.base.MainApp
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.viewmodel.OxyViewModel
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.message.PushAgent
import no.nordicsemi.android.ble.data.Data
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

/** Push, crash reporting and the oximeter pieces (J30, J31, J33). */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = startApiServerWithHome()
    }

    @After
    fun tearDown() = stopApiServer(server)

    /** J31: crash reporting starts with the consent, not before. */
    @Test
    fun crashReportingStartsAfterConsent() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotSame(MainApp.instance, CrashReport.getContext())
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agree_tv).performClick()
        assertSame(MainApp.instance, CrashReport.getContext())
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID())
        splash.finish()
    }

    /** J30: the main screen starts push; a vendor notification's click hands its body over. */
    @Test
    fun pushStartsAndVendorClicksAreRead() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(PushAgent.getInstance(MainApp.instance).isStarted)
        LogUtil.LOG_ENABLE = true
        val click = Intent(MainApp.instance, MfrMessageActivity::class.java).putExtra("body", "{\"title\":\"新消息\"}")
        Robolectric.buildActivity(MfrMessageActivity::class.java, click).setup()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("body: {\"title\":\"新消息\"}") })
        LogUtil.LOG_ENABLE = false
    }

    /** J33: a packet the oximeter sends reaches its view model and counts as received. */
    @Test
    fun oximeterPacketsReachTheViewModelAndCounters() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val field = MainActivity::class.java.getDeclaredField("oxy1BleInterface").also { it.isAccessible = true }
        val oxy = field.get(activity) as OxyBleInterface
        val model = MainActivity::class.java.getDeclaredField("oxy1Model\$delegate").also { it.isAccessible = true }
            .get(activity).let { (it as Lazy<*>).value as OxyViewModel }
        val device = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice("00:11:22:33:44:0A")
        shadowOf(device).setName("O2 1234")
        oxy.onNotify(device, Data(byteArrayOf(0xAA.toByte(), 1, 2)))
        waitFor { activity.pkgRec == 1 }
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 1, 2), model.dataSrc.value)
        assertEquals("O2 1234", model.deviceName.value)
    }
}
