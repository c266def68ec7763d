/*
 * Requests the device list from loadDeviceList with the fixed argument 1 and returns the paged
 * response unchanged.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.net.ApiService

suspend fun UserRepository.fetchDeviceList(): BaseResponse<BasePageResponse<DeviceResponse>> {
    return curRetrofit.create(ApiService::class.java).loadDeviceList(1)
}
