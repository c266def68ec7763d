/*
 * Fetches the current patient's blood oxygen records for one device code and returns the server's
 * paged response without checking success.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.BloodOxygenResponse
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.SpUtils

/**
 * 获取血氧数据数据的方法
 */
suspend fun fetchBloodOxygenDataList(
    repository: UserRepository,
    snCode: String?
): BaseResponse<BasePageResponse<BloodOxygenResponse>> {
    val service = repository.curRetrofit.create(ApiService::class.java)
    // Read at call time, so the request uses whichever patient id SpUtils holds then.
    val curUserPatientId = SpUtils.curUserPatientId
    return service.loadBloodOxygenDataList(curUserPatientId, snCode)
}
