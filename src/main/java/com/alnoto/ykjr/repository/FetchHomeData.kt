/*
 * Requests home data by calling loadHomeDataInfo with a fixed string argument, returning the
 * response as is.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.net.ApiService

suspend fun UserRepository.fetchHomeData(): BaseResponse<String> {
    return curRetrofit.create(ApiService::class.java).loadHomeDataInfo("YOUR_WECHAT_APP_ID")
}
