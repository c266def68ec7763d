/*
 * Maps a Bluetooth device name to one of the DEVICE_TYPE integer codes. Two exact names are
 * matched directly. Any other name is split on spaces, and it is classified by its first word only
 * when it splits into exactly two parts.
 */
package com.alnoto.ykjr.utils

import android.text.TextUtils

class BluetoothUtils {
    companion object {
        const val DEVICE_TYPE_UNKNOWN = 0
        const val DEVICE_TYPE_WEIGHT_SCALE = 1
        const val DEVICE_TYPE_O2 = 2
        const val DEVICE_TYPE_O2_RING = 3
        const val DEVICE_TYPE_BAND = 4
        const val DEVICE_TYPE_CGM = 5
        private const val BT_NAME_BODY_FAT = "Viatom"
        private const val BT_NAME_O2 = "O2"
        private const val BT_NAME_O2RING = "O2Ring"
        private const val BT_NAME_BAND = "S9"

        /**
         * Empty names and names that match no rule return DEVICE_TYPE_UNKNOWN.
         */
        fun getDeviceType(deviceName: String): Int {
            var deviceType = DEVICE_TYPE_UNKNOWN
            if (TextUtils.isEmpty(deviceName)) {
                return deviceType
            }
            when (deviceName) {
                BT_NAME_BODY_FAT -> {
                    deviceType = DEVICE_TYPE_WEIGHT_SCALE;
                }
                BT_NAME_BAND -> {
                    deviceType = DEVICE_TYPE_BAND
                }
                else -> {
                    // Names without a space fall through as unknown. A name with two spaces yields
                    // three parts and is rejected as well, and so is a trailing space, because it
                    // produces an empty second part.
                    if (deviceName.contains(" ")) {
                        var strSplits = deviceName.split(" ")
                        if (strSplits.size != 2)
                            return deviceType
                        val namePrefix = strSplits[0]
                        // The prefix must equal the constant exactly, so BT_NAME_O2 followed by a
                        // suffix gives DEVICE_TYPE_O2.
                        deviceType = when(namePrefix) {
                            BT_NAME_O2 -> DEVICE_TYPE_O2
                            BT_NAME_O2RING -> DEVICE_TYPE_O2_RING
                            else -> DEVICE_TYPE_UNKNOWN
                        }
                    }
                }
            }
            return deviceType;
        }
    }
}
