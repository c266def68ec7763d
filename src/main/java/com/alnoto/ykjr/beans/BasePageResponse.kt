/*
 * Holds one page of items of type T together with its paging counters.
 */
package com.alnoto.ykjr.beans

data class BasePageResponse<T>(
    val content: List<T>,
    val empty: Boolean,
    val number: Int,
    val numberOfElements: Int,
    val size: Int,
    val totalElements: Int,
    val totalPages: Int
) {
}
