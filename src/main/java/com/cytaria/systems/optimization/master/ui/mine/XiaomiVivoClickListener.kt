/*
 * On click, opens the Xiaomi or vivo manager screen that matches the activity's manufacturer, then
 * shows the reminder screen after 500 ms. Other manufacturers get only the reminder.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.content.Intent
import android.os.Build
import android.view.View
import com.cytaria.systems.optimization.master.util.XTApphRomutils

class XiaomiVivoClickListener internal constructor(private val activity: ProtectHActivityXT) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.manufacturer == "Xiaomi") {
            XTApphRomutils.goMiMainager(activity)
        }
        // The comparison is exact and case-sensitive, so "VIVO" matches neither branch.
        if (activity.manufacturer == "vivo") {
            XTApphRomutils.goVivoMainager(activity)
            if (Build.MODEL.contains("vivo Y55")) {
                return
            }
        }
        activity.mHandler.postDelayed({
            // 提醒
            activity.startActivity(Intent(activity, UsageHDialogActivity::class.java))
        }, 500)
    }
}
