/*
 * Serializable record of a device bound to a patient, with the device's spec nested as a
 * DeviceResponse.
 */
package com.alnoto.ykjr.beans

import java.io.Serializable

class BindDeviceResponse : Serializable{
    var id: String = ""
    var serial: String = ""
    var imsi: String = ""
    var specId: String = ""
    var specNumber: String = ""
    var patientId: String = ""
    var patientName: String = ""
    /**
     * Nullable, unlike the other string fields, which default to empty.
     */
    var macAddress: String? = null
    var specInfo: DeviceResponse? = null
    var name: String = ""
    var bindType: String = ""
    var detectionType: Array<String>? = null
}
