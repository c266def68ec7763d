/*
 * Turns a possibly null bind response into a success flag and a message for the callback, with a
 * fixed fallback message when none arrives.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.DeviceResponse

fun deliverBindResult(
    data: BaseResponse<DeviceResponse>?,
    block: (Boolean, String) -> Unit
) {
    block(data?.success == true, data?.msg ?: "绑定失败")
}
