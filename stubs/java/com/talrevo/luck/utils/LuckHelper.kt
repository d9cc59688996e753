/* Stand-in for the maker's ad SDK: its set-up, which has nothing to do here. */
package com.talrevo.luck.utils

import android.content.Context

object LuckHelper {
    fun init(context: Context, appId: String, appKey: String) {}
}
