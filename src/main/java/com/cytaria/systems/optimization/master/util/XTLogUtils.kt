/*
 * Writes a message to the system log at error level, under the given tag.
 */
package com.cytaria.systems.optimization.master.util

import android.util.Log

object XTLogUtils {
    fun eTag(tag: String, message: String) {
        Log.e(tag, message)
    }
}
