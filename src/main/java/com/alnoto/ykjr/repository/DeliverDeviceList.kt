/*
 * Hands the already-extracted device list to the callback, but only when the response reports
 * success.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.DeviceResponse

fun deliverDeviceList(
    data: BaseResponse<BasePageResponse<DeviceResponse>>?,
    block: (List<DeviceResponse>)->Unit,
    result: List<DeviceResponse>
) {

    // A null or failed response calls nothing.
    if(data?.success == true)
    {
        block(result)
    }
}
