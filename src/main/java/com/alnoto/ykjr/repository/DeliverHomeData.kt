/*
 * Calls back with true and the given result on success, else false and the server message or an
 * empty string.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.BaseResponse

fun deliverHomeData(
    data: BaseResponse<String>?,
    block: (Boolean,String)->Unit,
    result:String
) {
    if(data?.success == true)
    {
        block(true,result)
    }else{
        block(false,data?.msg?:"")
    }
}
