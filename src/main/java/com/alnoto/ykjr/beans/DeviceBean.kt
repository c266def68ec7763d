package com.alnoto.ykjr.beans

import java.io.Serializable

/**
 * A device found by a Bluetooth scan; type is one of BluetoothUtils' DEVICE_TYPE_* values.
 */
class DeviceBean : Serializable {
    var name: String? = null
    var mac: String? = null
    var type: Int = 0
    var rssi: Int = 0
}
