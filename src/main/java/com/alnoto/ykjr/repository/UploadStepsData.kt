/*
 * Wraps a serial, the hourly step list and the current date into an UploadStepBean for
 * uploadStepsData. reportUploadStepsData then turns a possibly null response into a flag and
 * message.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.HourSteps
import com.alnoto.ykjr.beans.UploadStepBean
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.CommonUtils

suspend fun UserRepository.requestStepsData(
    serial: String,
    stepList: List<HourSteps>
): BaseResponse<String> {
    val uploadSteps = UploadStepBean()
    uploadSteps.serial = serial
    uploadSteps.hourstepsList = stepList
    uploadSteps.date = CommonUtils.loadCurDateString()

    return curRetrofit.create(ApiService::class.java).uploadStepsData(uploadSteps)
}

fun reportUploadStepsData(response: BaseResponse<String>?, block: (Boolean, String) -> Unit) {
    // A null response yields false, and a missing message becomes the fixed fallback text.
    block(response?.success ?: false, response?.msg ?: "上传失败")
}
