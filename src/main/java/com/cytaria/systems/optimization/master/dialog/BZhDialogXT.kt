package com.cytaria.systems.optimization.master.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ext.click

/**
 * Tells that the wallpaper needs the storage permission, which was denied, and opens the app's
 * system settings to allow it. type: the feature that asked (0, the wallpaper row).
 */
class BZhDialogXT(private val activity: Activity, type: Int) : XTBasehDialog(activity) {

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }

    override fun getContentViewId(): Int = R.layout.xt_dialog_bz

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
