/*
 * Asks the server for the newest update info, always sending the fixed client type "customer".
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.UpdateBean
import com.alnoto.ykjr.net.ApiService

/**
 * 获取最新的更新的方法的数据
 */
suspend fun fetchUpdate(repository: UserRepository): BaseResponse<UpdateBean> {
    val service = repository.curRetrofit.create(ApiService::class.java)
    return service.checkUpdate("customer")
}
