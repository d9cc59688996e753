package com.cytaria.systems.optimization.master.util

import android.app.Activity
import android.view.View

object XTStatusBarUtil {

    /**
     * Moves the view's content below the status bar, which the immersive screens draw under.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    /**
     * Dark status bar icons and text when dark is true, light ones otherwise.
     */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
