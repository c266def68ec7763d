/*
 * Hands the device list to the callback only when the response reports success.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.BindDeviceResponse

/**
 * 请求成功时回调当前用户绑定的设备列表
 */
fun notifyBindDeviceList(
    result: BaseResponse<BasePageResponse<BindDeviceResponse>>?,
    block: (newData: List<BindDeviceResponse>) -> Unit,
    data: List<BindDeviceResponse>
) {
    // A null result or a failed response skips the callback entirely.
    if (result?.success == true) {
        block.invoke(data)
    }
}
