/* Stand-in for JPush: the push service is not rebuilt, so set-up has nothing to connect to. */
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    @JvmStatic
    fun init(context: Context) {}
}
