/*
 * Calls back only when result is true and the update has a non-empty url.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.UpdateBean

/**
 * 请求成功且有下载地址时回调更新信息
 */
fun notifyUpdateIfAvailable(
    result: Boolean,
    data: UpdateBean,
    block: (newData: UpdateBean) -> Unit
) {
    if (result && !data.url.isNullOrEmpty()) {
        block.invoke(data)
    }
}
