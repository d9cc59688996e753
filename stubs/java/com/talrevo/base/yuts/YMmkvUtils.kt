/* Stand-in for the maker's SDK: its own key-value store, kept in SharedPreferences. */
package com.talrevo.base.yuts

import android.content.Context
import com.talrevo.base.YSky

object YMmkvUtils {
    fun getLong(key: String, defaultValue: Long): Long =
        YSky.app?.getSharedPreferences("y_mmkv", Context.MODE_PRIVATE)?.getLong(key, defaultValue)
            ?: defaultValue
}
