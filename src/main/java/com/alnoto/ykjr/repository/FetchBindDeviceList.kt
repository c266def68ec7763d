/*
 * Requests the current patient's bound device list through an ApiService built from the
 * repository's Retrofit, returning the paged response unchanged.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.SpUtils

/**
 * 拉取当前用户绑定的设备列表的数据
 */
suspend fun fetchBindDeviceList(
    repository: UserRepository
): BaseResponse<BasePageResponse<BindDeviceResponse>> {
    val service = repository.curRetrofit.create(ApiService::class.java)
    // No page number or page size is sent with this request.
    return service.loadBindDeviceList(SpUtils.curUserPatientId)
}
