/*
 * Sends one oxygen reading to uploadOxygenData as a string map built from the arguments plus the
 * current date. The caller then passes the returned BaseResponse to reportUploadOxygenData, which
 * turns it into a success flag and message for a callback.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.CommonUtils

suspend fun UserRepository.requestOxygenData(
    serial: String,
    heart: Int,
    spo2: Int,
    pressure: Int,
    rri: Int
): BaseResponse<String> {
    return curRetrofit.create(ApiService::class.java)
        .uploadOxygenData(
            HashMap<String, String>().apply {
                put("serial", serial)
                put("date", CommonUtils.loadCurDateString())
                put("heart", heart.toString())
                put("spo2", spo2.toString())
                put("pressure", pressure.toString())
                put("rri", rri.toString())
            })
}

fun reportUploadOxygenData(response: BaseResponse<String>?, block: (Boolean, String) -> Unit) {
    // A null response counts as failure, and a missing message is replaced by a fixed fallback
    // text.
    block(response?.success ?: false, response?.msg ?: "上传失败")
}
