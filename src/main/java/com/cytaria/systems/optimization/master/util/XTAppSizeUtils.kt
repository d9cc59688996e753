package com.cytaria.systems.optimization.master.util

object XTAppSizeUtils {

    /**
     * True only when the server's version is newer than the installed one, compared part by part
     * as numbers ("1.0.10" is newer than "1.0.9"); a missing or non-numeric part counts as 0.
     */
    fun isUpdata(installed: String, server: String): Boolean {
        val local = installed.trim().split(".")
        val remote = server.trim().split(".")
        for (i in 0 until maxOf(local.size, remote.size)) {
            val l = local.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val r = remote.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (r != l) return r > l
        }
        return false
    }
}
