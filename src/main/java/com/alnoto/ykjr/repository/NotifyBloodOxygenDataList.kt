/*
 * Passes the blood oxygen list to the callback with no success or emptiness check.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BloodOxygenResponse

/**
 * 回调血氧数据列表
 */
fun notifyBloodOxygenDataList(
    block: (newData: List<BloodOxygenResponse>) -> Unit,
    data: List<BloodOxygenResponse>
) {
    block.invoke(data)
}
