/*
 * Uploads a local file as a multipart part named "file" through safeApiCall, logs the response as
 * JSON, then reports the outcome to the caller's callback.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.LogUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun UserRepository.uploadFileTask(
    filePath: String,
    block: (Boolean, String) -> Unit
) {
    val file = File(filePath)
    val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
    val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
    val apiResponse =
        safeApiCall(call = { curRetrofit.create(ApiService::class.java).uploadFile(part, "chat/audio") }, "上传文件")
    LogUtil.LOGD("uploadFile.>" + UserRepository.mGson.toJson(apiResponse))
    // The callback always runs on Dispatchers.Main: on success it gets the returned URL, otherwise
    // the server message, and either falls back to an empty string when missing or when the
    // response is null.
    withContext(Dispatchers.Main) {
        if (apiResponse?.success == true) {
            block.invoke(true, apiResponse.data?.url ?: "")
        } else {
            block.invoke(false, apiResponse?.msg ?: "")
        }
    }
}
