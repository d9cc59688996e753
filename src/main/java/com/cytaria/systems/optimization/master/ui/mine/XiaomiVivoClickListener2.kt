package com.cytaria.systems.optimization.master.ui.mine

import android.content.Intent
import android.os.Build
import android.view.View
import com.cytaria.systems.optimization.master.util.XTApphRomutils

class XiaomiVivoClickListener2 internal constructor(private val activity: ProtectHActivityXT) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.manufacturer == "Xiaomi") {
            XTApphRomutils.goMiMainager(activity)
        }
        if (activity.manufacturer == "vivo") {
            XTApphRomutils.goVivoMainager(activity)
            if (Build.MODEL.contains("vivo Y55")) {
                return
            }
        }
        activity.mHandler.postDelayed({
            // 提醒
            val intent = Intent(activity, UsageHDialogActivity::class.java)
            activity.startActivity(intent)
        }, 500)
    }
}
