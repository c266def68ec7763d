/*
 * Builds an ApiService from the repository's current Retrofit and suspends on the latest band data
 * request.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.LastDataResponse
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.SpUtils

/**
 * 拉取用户手环的最新数据
 */
suspend fun fetchBandLastData(
    repository: UserRepository,
    serial: String?
): BaseResponse<LastDataResponse> {
    val service = repository.curRetrofit.create(ApiService::class.java)
    // The patient id is read at call time; the serial is passed through as given, null included.
    return service.loadBandLastData(SpUtils.curUserPatientId, serial)
}
