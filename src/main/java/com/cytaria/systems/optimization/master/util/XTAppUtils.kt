/*
 * Gives the installed app's version name from the application context, or empty text when none is
 * set.
 */
package com.cytaria.systems.optimization.master.util

import com.cytaria.systems.optimization.master.app.XTMyhApplication
import com.cytaria.systems.optimization.master.ext.packageInfo

object XTAppUtils {
    fun getAppVersionName(): String = XTMyhApplication.CONTEXT.packageInfo().versionName ?: ""
}
