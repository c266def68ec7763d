/*
 * Holds a call's outcome: its value, or the exception that replaced it.
 */
package com.alnoto.ykjr.net

sealed class Result<out T: Any> {
    data class Success<out T : Any>(val data : T) : Result<T>()
    data class Error(val exception : Exception) : Result<Nothing>()
}
