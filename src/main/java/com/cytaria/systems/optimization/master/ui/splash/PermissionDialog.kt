/*
 * Explains a permission in the app's base dialog, pinned to the top of the screen at 90% of the
 * screen width.
 */
package com.cytaria.systems.optimization.master.ui.splash

import android.animation.AnimatorSet
import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.dialog.XTBasehDialog

/**
 * Tells why a permission is asked while the platform asks for it: type "0" the phone state,
 * "1" storage.
 */
class PermissionDialog(activity: Activity, private val type: String) : XTBasehDialog(activity) {

    override fun init() {
        window?.setGravity(Gravity.TOP)
        // Any type other than "0", including "1" or an unexpected string, shows the storage texts.
        val phone = type == "0"
        findViewById<TextView>(R.id.tv_title).setText(
            if (phone) R.string.xt_permission_phone_title else R.string.xt_permission_storage_title
        )
        // Title and content are chosen by the same flag, so they always describe the same
        // permission.
        findViewById<TextView>(R.id.tv_content).setText(
            if (phone) R.string.xt_permission_phone_content else R.string.xt_permission_storage_content
        )
    }

    override fun getContentViewId(): Int = R.layout.xt_dialog_permission

    override fun setWidthScale(): Float = 0.9f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
