/*
 * Each test starts the local API server, saves p-1 as the current patient and binds the band's
 * serial through the API, then opens a band screen with the bound device as its DeviceDetail
 * extra. The band's side is played by Movement.latest, the object the opened screen created. The
 * test prepares its records, reports connection states, answers with response codes, and reads
 * back the frames written to it and the heart commands it received. Results are checked on labels,
 * toasts and the requests the server recorded, with waits wherever the app works off the main
 * thread.
 */
package com.alnoto.ykjr.devices

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.ApiServer
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.support.bindThroughApi
import com.alnoto.ykjr.support.startApiServer
import com.alnoto.ykjr.support.stopApiServer
import com.alnoto.ykjr.support.waitFor
import com.alnoto.ykjr.ui.activities.BandDetailActivity
import com.alnoto.ykjr.ui.activities.BandRecordDetailActivity
import com.alnoto.ykjr.utils.SpUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.gzgamut.demo.model.Movement
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Band screens, through the activities, the band SDK stand-in and the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class BandJobsTest {
    private lateinit var server: ApiServer
    private val serial = "00:11:22:33:44:0B"
    /**
     * Uses the same serial as the binding in setUp, so the screen and the API agree on the device.
     */
    private val band = BindDeviceResponse().apply { serial = this@BandJobsTest.serial; name = "智能手环"; id = "1" }

    @Before
    fun setUp() {
        server = startApiServer()
        SpUtils.saveCurPatientId("p-1")
        server.bindThroughApi("p-1", serial, "S9", "bt")
    }

    @After
    fun tearDown() = stopApiServer(server)

    private fun open(): BandDetailActivity = Robolectric.buildActivity(BandDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BandDetailActivity::class.java).putExtra("DeviceDetail", band)).setup().get()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Builds an hour label in the same "yyyy-MM-dd HH" form the uploads use, shifted from now by
     * offset hours; -1 at 14:xx gives the label for 13.
     */
    private fun hour(offset: Int): String {
        val c = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, offset) }
        return SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault()).format(c.time)
    }

    /**
     * Splits such a label by position: characters 0-3 are the year, 5-6 the month, 8-9 the day and
     * 11-12 the hour, so a label ending "08" gives hour 8.
     */
    private fun record(time: String, steps: Int) = JSONObject().put("year", time.substring(0, 4).toInt())
        .put("month", time.substring(5, 7).toInt()).put("day", time.substring(8, 10).toInt())
        .put("hour", time.substring(11, 13).toInt()).put("value", steps)

    /** The band is reached by its serial; connected, it gets the clock frame and the
     * requests for its hourly activity; the label follows the connection; the last record comes
     * from the API, "-" when there is none, else the one measured last that day. */
    @Test
    fun bandConnectsAndShowsItsLastRecord() {
        val activity = open()
        waitFor { text(activity, R.id.step_record_tv) == "-" }
        assertEquals("-", text(activity, R.id.heart_record_tv))
        val movement = Movement.latest
        assertEquals(serial, movement.mac)
        movement.setRecords(JSONObject().put("count", 1).put("sn", 0), emptyMap(), 80)
        // answerConnection(0) reports the band connected and 2 reports it disconnected, as the
        // label checks that follow show.
        movement.answerConnection(0)
        waitFor { text(activity, R.id.device_state_tv) == "已连接" }
        val clock = movement.writes[0]
        val now = Calendar.getInstance()
        // The clock frame starts with 1, the year divided by 100, the year modulo 100, the month
        // made 1-based from Calendar's zero-based MONTH, and the day of the month.
        assertArrayEquals(byteArrayOf(1, (now.get(Calendar.YEAR) / 100).toByte(), (now.get(Calendar.YEAR) % 100).toByte(),
            (now.get(Calendar.MONTH) + 1).toByte(), now.get(Calendar.DAY_OF_MONTH).toByte()), clock.copyOf(5))
        // After the clock frame come exactly four 0x13 requests, with offsets 0, 6, 12 and 18, in
        // that order.
        assertEquals(listOf(0, 6, 12, 18).map { listOf(0x13, 0, it) }, movement.writes.drop(1).map { it.map(Byte::toInt) })
        movement.answerConnection(2)
        waitFor { text(activity, R.id.device_state_tv) == "未连接" }

        movement.answerConnection(0)
        movement.respond(JSONObject().put("heart", 72).put("SPO2", 98).put("pressure", 0).put("RRI", 800), 0x8A)
        // Each 0x8A heart reading is posted to the blood oxygen path. Waiting for the first post
        // before sending the second keeps their order, so the last record is the one with 91.
        waitFor { server.requests.any { it.path == "/api/iot/life/blood/oxygen" } }
        movement.respond(JSONObject().put("heart", 91).put("SPO2", 97).put("pressure", 0).put("RRI", 780), 0x8A)
        waitFor { server.requests.count { it.path == "/api/iot/life/blood/oxygen" } == 2 }
        // A new screen reads the last record from the API, so showing 91 proves that the later
        // reading is the stored last one.
        val again = open()
        waitFor { text(again, R.id.heart_record_tv) == "91" }
    }

    /** Start needs the band connected; it asks for the heart rate and posts the hours of
     * steps not yet uploaded (not the current one), each only once; readings with a heart rate
     * are posted, those without are not; Stop stops. */
    @Test
    fun measureUploadsReadingsAndSteps() {
        val activity = open()
        // Before the band is connected, Start only shows a toast and sends no heart command, as
        // the single 0 checked below shows.
        activity.findViewById<View>(R.id.start_tv).performClick()
        assertEquals("请先连接设备哦~", ShadowToast.getTextOfLatestToast())
        val movement = Movement.latest
        // The records hold two finished hours and the current one; only the two finished hours are
        // expected in the upload.
        val hours = JSONArray().put(record(hour(-2), 300)).put(record(hour(-1), 500)).put(record(hour(0), 40))
        movement.setRecords(JSONObject().put("count", 0).put("sn", 7), mapOf(7 to JSONObject().put("ActivityData", hours)), 80)
        movement.answerConnection(0)
        waitFor { text(activity, R.id.device_state_tv) == "已连接" }

        activity.findViewById<View>(R.id.start_tv).performClick()
        assertEquals(listOf(0), movement.heartCommands)
        waitFor { server.requests.any { it.path == "/api/iot/life/steps" } }
        val uploaded = JSONObject(server.requests.single { it.path == "/api/iot/life/steps" }.bodyText())
        assertEquals(listOf(hour(-2), hour(-1)), (0 until 2).map { uploaded.getJSONArray("hourstepsList").getJSONObject(it).getString("time") })
        assertEquals(2, uploaded.getJSONArray("hourstepsList").length())
        // The upload is marked as done for each hour; waiting on the later hour ensures the marks
        // are stored before Start is pressed again at the end.
        waitFor { SpUtils.checkUploadSuccess(hour(-1)) }

        // An 0x80 answer switches the button to its stop label, and the screen then polls with
        // command 2 within 3 seconds.
        movement.respond(JSONObject(), 0x80)
        waitFor { text(activity, R.id.start_tv) == "停止测量" }
        waitFor(3000) { movement.heartCommands.contains(2) }
        // A reading with a heart rate of 0 is not posted, so exactly one post, carrying 75, must
        // arrive.
        movement.respond(JSONObject().put("heart", 0).put("SPO2", 0).put("pressure", 0).put("RRI", 0), 0x8A)
        movement.respond(JSONObject().put("heart", 75).put("SPO2", 97).put("pressure", 0).put("RRI", 790), 0x8A)
        waitFor { server.requests.count { it.path == "/api/iot/life/blood/oxygen" } == 1 }
        assertEquals("75", JSONObject(server.requests.single { it.path == "/api/iot/life/blood/oxygen" }.bodyText()).getString("heart"))

        // The second click sends command 1, and the label changes back only on the band's 0x89
        // answer.
        activity.findViewById<View>(R.id.start_tv).performClick()
        // The poll loop may still add a 2 after the stop command, until the band answers 0x89.
        assertTrue(1 in movement.heartCommands)
        movement.respond(JSONObject(), 0x89)
        waitFor { text(activity, R.id.start_tv) == "开始测量" }
        activity.findViewById<View>(R.id.start_tv).performClick()
        // The third click starts again with the same hours on the band. The pause leaves time for
        // any upload, and a count still at 1 shows those hours are not sent twice.
        Thread.sleep(300)
        assertEquals(1, server.requests.count { it.path == "/api/iot/life/steps" })
    }

    /** The day's record and the week's charts from the API; back a day and forward again,
     * never into the future. */
    @Test
    fun dayRecordPagesBackButNotIntoTheFuture() {
        // One hour of 1000 steps for today is posted straight to the server; reading the response
        // completes the request before the screen opens.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val steps = JSONObject().put("serial", serial).put("date", today)
            .put("hourstepsList", JSONArray().put(JSONObject().put("steps", 1000).put("hour", 8).put("time", "$today 08")))
        val post = java.net.URL(server.baseUrl() + "/api/iot/life/steps").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"; post.doOutput = true
        post.outputStream.use { it.write(steps.toString().toByteArray()) }
        post.inputStream.readBytes()

        val activity = Robolectric.buildActivity(BandRecordDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BandRecordDetailActivity::class.java).putExtra("DeviceDetail", band)).setup().get()
        waitFor { text(activity, R.id.steps_tv) == "步数 1000 步" }
        // From that single hour of 1000 steps, the screen shows 40 for energy and 1 for hours.
        assertEquals("40", text(activity, R.id.energy_value_tv))
        assertEquals("1", text(activity, R.id.hours_value_tv))
        waitFor { activity.findViewById<AAChartView>(R.id.energy_chart_view).chartModel != null }
        val energy = activity.findViewById<AAChartView>(R.id.energy_chart_view).chartModel
        // The week's energy chart has one point per day, 7 in all.
        assertEquals(7, energy.series[0].data.size)
        assertEquals("40", text(activity, R.id.today_energy_num_tv))

        val label = text(activity, R.id.cur_date_tv)
        // Moving forward from today is refused with a toast, and the date label stays the same.
        activity.findViewById<View>(R.id.next_date_iv).performClick()
        assertEquals("明天更精彩哦~", ShadowToast.getTextOfLatestToast())
        assertEquals(label, text(activity, R.id.cur_date_tv))
        activity.findViewById<View>(R.id.pre_date_iv).performClick()
        waitFor { text(activity, R.id.steps_tv) == "步数 0 步" }
        assertTrue(label != text(activity, R.id.cur_date_tv))
        activity.findViewById<View>(R.id.next_date_iv).performClick()
        assertEquals(label, text(activity, R.id.cur_date_tv))
        waitFor { text(activity, R.id.steps_tv) == "步数 1000 步" }
    }
}
