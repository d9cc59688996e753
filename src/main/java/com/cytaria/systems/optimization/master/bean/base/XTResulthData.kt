/*
 * Represents an outcome as a success value, an exception, or a bare message string.
 */
package com.cytaria.systems.optimization.master.bean.base

sealed class XTResulthData<out T> {

    @Suppress("UNCHECKED_CAST")
    data class Success<out T>(val data: T = null as T) : XTResulthData<T>()
    data class Error(val exception: Exception) : XTResulthData<Nothing>()
    data class ErrorMessage(val message: String) : XTResulthData<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
