/*
 * Inflates every layout through its generated binding under the app theme and checks, by id, the
 * views that one layout without a binding must provide. It also checks that resource ids looked up
 * by name equal the constants in R.
 */
package com.alnoto.ykjr

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.alnoto.ykjr.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A plain Application keeps the app's own start-up out of layout inflation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsTest {
    /**
     * The app theme is wrapped around the context so that the theme attributes the layouts
     * reference can resolve; the bare application context would not resolve them.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Elpb))

    /** Every layout inflates through its binding class: no screen lacks a view or a resource. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        // Each entry is the generated static inflate(LayoutInflater) of one binding; a new layout
        // is covered only once its binding is added to this list.
        val bindings: List<(LayoutInflater) -> ViewBinding> = listOf(
            ActivityAddByHandBinding::inflate, ActivityAddDeviceBinding::inflate,
            ActivityBandRecordDetailBinding::inflate, ActivityBindSuccessBinding::inflate,
            ActivityCameraBinding::inflate, ActivityCgmDetailBinding::inflate,
            ActivityCgmScanBinding::inflate, ActivityCommonWebBinding::inflate,
            ActivityDeviceListBinding::inflate, ActivityMainBinding::inflate,
            AddDeviceItemLayoutBinding::inflate, CgmDataItemLayoutBinding::inflate,
            ConnectTypeItemLayoutBinding::inflate, DialogActiveBinding::inflate,
            DialogCmgDeviceBinding::inflate, DialogDeviceTypeListBinding::inflate,
            DialogGuideBinding::inflate, DialogLoadingBinding::inflate,
            DialogPermissionBinding::inflate, DialogPrivacyBinding::inflate,
            DialogUpdateBinding::inflate, DialogUploadTypeBinding::inflate,
            ItemScanDeviceItemLayoutBinding::inflate, MyDeviceItemLayoutBinding::inflate,
            NoDeviceItemLayoutBinding::inflate, SelectItemLayoutBinding::inflate)
        for (inflate in bindings) {
            // A generated binding's inflate throws when a view it binds is missing, and inflation
            // throws on a missing resource, so reaching the assertion already means the layout is
            // complete.
            assertNotNull(inflate(inflater).root)
        }
        // activity_band_detail has no binding class yet: the views BandDetailActivity uses
        val band = inflater.inflate(R.layout.activity_band_detail, null)
        for (id in intArrayOf(R.id.back_iv, R.id.title_tv, R.id.device_state_tv, R.id.last_record_time_tv,
                R.id.step_record_tv, R.id.heart_record_tv, R.id.start_tv, R.id.last_cl)) {
            assertNotNull(band.findViewById<View>(id))
        }
    }

    /** R.java's ids are the linked ones: a resource found by name has the id the app's R gives it. */
    @Test
    fun appIdsAgreeWithTheLinkedResources() {
        val res = inflater.context.resources
        // getIdentifier returns 0 for a name it cannot find, which fails the comparison.
        assertEquals(R.layout.dialog_privacy, res.getIdentifier("dialog_privacy", "layout", "com.alnoto.ykjr"))
        assertEquals(R.string.active_energy_desc, res.getIdentifier("active_energy_desc", "string", "com.alnoto.ykjr"))
        assertEquals(R.style.bottom_anim_dialog, res.getIdentifier("bottom_anim_dialog", "style", "com.alnoto.ykjr"))
        // The string is a format pattern, and its placeholder takes "12".
        assertEquals("比上周日均多消耗12千卡", res.getString(R.string.active_energy_desc).format("12"))
    }
}
