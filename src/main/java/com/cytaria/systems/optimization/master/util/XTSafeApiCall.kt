package com.cytaria.systems.optimization.master.util

import com.cytaria.systems.optimization.master.bean.base.XTResulthData
import java.io.IOException

/**
 * Runs the call; an exception it throws becomes an Error holding an IOException.
 */
suspend fun <T> safeApiCall(call: suspend () -> XTResulthData<T>): XTResulthData<T> = try {
    call()
} catch (e: Exception) {
    XTResulthData.Error(IOException("Request failed: ${e.message}", e))
}
