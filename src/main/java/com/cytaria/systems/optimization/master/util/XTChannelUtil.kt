package com.cytaria.systems.optimization.master.util

import android.content.Context
import android.content.pm.PackageManager

object XTChannelUtil {
    private const val CHANNEL_KEY = "CHANNEL"
    private const val DEFAULT_CHANNEL = "official"

    /**
     * The channel named by the manifest's meta-data CHANNEL, or the default channel when it is absent.
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(CHANNEL_KEY) ?: DEFAULT_CHANNEL
    }
}
