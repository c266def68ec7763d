/*
 * Passes the given data, possibly null, straight to the callback.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.LastDataResponse

/**
 * 回调手环的最新数据
 */
fun notifyBandLastData(block: (newData: LastDataResponse?) -> Unit, data: LastDataResponse?) {
    block.invoke(data)
}
