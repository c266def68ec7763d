/*
 * Fetches the current patient's blood sugar records, newest measurement first, choosing one of two
 * endpoints by time range. A type of 0 uses the unfiltered endpoint; any other value is sent as
 * the range filter.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.BloodSugarData
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.SpUtils

/**
 * 通过时间范围获取特定的时间范围内的血糖数据数据
 */
suspend fun fetchBloodSugarDataList(
    timeRangeShowType: Int,
    repository: UserRepository,
    snCode: String?,
    pageNumber: Int,
    pageSize: Int
): BaseResponse<BasePageResponse<BloodSugarData>> {
    // 时间范围为0时拉取全部数据
    if (timeRangeShowType == 0) {
        val service = repository.curRetrofit.create(ApiService::class.java)
        val curUserPatientId = SpUtils.curUserPatientId
        // Both branches sort by measureTime_desc and pass pageNumber and pageSize through
        // unchanged.
        return service.loadTotalBloodSugarDataList(
            "measureTime_desc",
            curUserPatientId,
            snCode,
            pageNumber,
            pageSize
        )
    } else {
        val service = repository.curRetrofit.create(ApiService::class.java)
        val curUserPatientId = SpUtils.curUserPatientId
        // timeRangeShowType is sent as is; nonzero values, including negatives, are not checked
        // here.
        return service.loadBloodSugarDataList(
            "measureTime_desc",
            curUserPatientId,
            timeRangeShowType,
            snCode,
            pageNumber,
            pageSize
        )
    }
}
