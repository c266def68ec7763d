/*
 * Wraps one payload of type T with a message and a success flag.
 */
package com.alnoto.ykjr.beans

data class BaseResponse<T>(
    val data: T,
    val msg: String,
    val success: Boolean
) {
}
