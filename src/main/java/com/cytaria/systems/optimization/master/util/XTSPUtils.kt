/*
 * Wraps one named SharedPreferences file, opened once through the application context when the
 * wrapper is built; writes go through apply(), so they return before reaching disk.
 */
package com.cytaria.systems.optimization.master.util

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.systems.optimization.master.app.XTMyhApplication

/**
 * SharedPreferences by file name; getInstance() is the app's default file.
 */
class XTSPUtils private constructor(name: String) {

    private val prefs: SharedPreferences =
        XTMyhApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)

    /**
     * A missing key and a stored null both read as empty text.
     */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    companion object {
        // Builds a new wrapper on every call; Java callers also get a no-argument form for the
        // default file.
        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = "xt_sp"): XTSPUtils = XTSPUtils(name)
    }
}
