/*
 * Opens the system usage access settings for a result, then shows a reminder screen half a second
 * later.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.content.Intent
import android.provider.Settings
import com.cytaria.systems.optimization.master.util.XTRxUtils

class UsageAccessEventListener internal constructor(private val activity: ProtectHActivityXT) : XTRxUtils.OnEvent{
    override fun onEventClick() {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // The activity gets the outcome under its RESULT_ACTION_USAGE_ACCESS_SETTINGS request
        // code.
        activity.startActivityForResult(intent, activity.RESULT_ACTION_USAGE_ACCESS_SETTINGS)

        activity.mHandler.postDelayed({
            // 提醒
            activity.startActivity(Intent(activity, UsageHDialogActivity::class.java))
        }, 500)

    }
}
