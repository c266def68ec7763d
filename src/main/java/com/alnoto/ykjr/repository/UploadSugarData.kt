/*
 * Posts an UploadSugar unchanged and reports only the success flag, treating a null response as
 * failure.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.UploadSugar
import com.alnoto.ykjr.net.ApiService

suspend fun UserRepository.requestSugarData(sugar:UploadSugar):BaseResponse<String> = curRetrofit.create(ApiService::class.java).uploadBloodSugarData(sugar)

fun reportUploadSugarData(response: BaseResponse<String>?, block: (Boolean) -> Unit) {
    block(response?.success ?: false)
}
