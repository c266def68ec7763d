/*
 * Requests the week record list for a date and the patient id in SpUtils; the date string is
 * passed through without parsing.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.WeekDataResponse
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.SpUtils

suspend fun UserRepository.fetchWeekRecordList(date: String): BaseResponse<WeekDataResponse> {
    return curRetrofit.create(ApiService::class.java)
        .loadWeekRecordList(SpUtils.curUserPatientId, date)
}
