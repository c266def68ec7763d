/*
 * Requests step data for a given date for the patient id stored in SpUtils, returning the response
 * unchanged.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.StepDataResponse
import com.alnoto.ykjr.net.ApiService
import com.alnoto.ykjr.utils.SpUtils

suspend fun UserRepository.fetchUserStepData(date:String): BaseResponse<StepDataResponse> {
    return curRetrofit.create(ApiService::class.java)
        .loadUserStepData(SpUtils.curUserPatientId,date)
}
