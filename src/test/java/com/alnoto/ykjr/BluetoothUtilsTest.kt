/*
 * Pins getDeviceType to exact name shapes: an extra space, a trailing space or an empty name falls
 * to DEVICE_TYPE_UNKNOWN rather than to the nearest type.
 */
package com.alnoto.ykjr

import com.alnoto.ykjr.utils.BluetoothUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application keeps the app's own start-up out of this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BluetoothUtilsTest {
    /** A scanned name maps to the device type the scan filters on. */
    @Test
    fun namesMapToDeviceTypes() {
        assertEquals(BluetoothUtils.DEVICE_TYPE_WEIGHT_SCALE, BluetoothUtils.getDeviceType("Viatom"))
        assertEquals(BluetoothUtils.DEVICE_TYPE_BAND, BluetoothUtils.getDeviceType("S9"))
        assertEquals(BluetoothUtils.DEVICE_TYPE_O2, BluetoothUtils.getDeviceType("O2 1234"))
        assertEquals(BluetoothUtils.DEVICE_TYPE_O2_RING, BluetoothUtils.getDeviceType("O2Ring 1234"))
        // "O2 Ring 12" starts with the same "O2 " as the O2 case, yet it maps to unknown.
        assertEquals(BluetoothUtils.DEVICE_TYPE_UNKNOWN, BluetoothUtils.getDeviceType("O2 Ring 12"))
        assertEquals(BluetoothUtils.DEVICE_TYPE_UNKNOWN, BluetoothUtils.getDeviceType("S9 "))
        assertEquals(BluetoothUtils.DEVICE_TYPE_UNKNOWN, BluetoothUtils.getDeviceType(""))
    }
}
