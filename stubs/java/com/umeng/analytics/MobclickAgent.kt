/* Stand-in for Umeng analytics: events are written to the log (tag "MobclickAgent"), not sent. */
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    enum class PageMode { AUTO }

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", eventId)
    }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {}
}
