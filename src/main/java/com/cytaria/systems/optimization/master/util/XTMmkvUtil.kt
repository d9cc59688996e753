package com.cytaria.systems.optimization.master.util

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.systems.optimization.master.app.XTMyhApplication

/**
 * The app's key-value store, kept in SharedPreferences. Numbers are stored as Long, so a number
 * set as an Int reads back with getLong.
 */
object XTMmkvUtil {

    private val prefs: SharedPreferences
        get() = XTMyhApplication.CONTEXT.getSharedPreferences("xt_mmkv", Context.MODE_PRIVATE)

    /**
     * A null value removes the key.
     */
    @JvmStatic
    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putLong(key, value.toLong())
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    /**
     * Like getBoolean, but a key never set reads as true.
     */
    @JvmStatic
    fun getBooleanNew(key: String): Boolean = prefs.getBoolean(key, true)
}
