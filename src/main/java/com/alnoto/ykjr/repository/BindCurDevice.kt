/*
 * Gathers the device binding fields into one map and sends it through bindDevice, returning the
 * raw server response.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.SpUtils

suspend fun UserRepository.bindCurDevice(
    serial: String,
    imsi: String,
    bindType: String,
    btName: String,
    macAddress: String,
    specId: String
): BaseResponse<DeviceResponse> {
    val map = hashMapOf<String, String?>()
    map["serial"] = serial
    map["imsi"] = imsi
    map["bindType"] = bindType
    map["btName"] = btName
    map["macAddress"] = macAddress
    // The patient id is read from SpUtils rather than passed in by the caller.
    map["patientId"] = SpUtils.curUserPatientId
    map["specId"] = specId
    return curRetrofit.create(ApiService::class.java).bindDevice(map)
}
