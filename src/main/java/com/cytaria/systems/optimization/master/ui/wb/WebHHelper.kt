package com.cytaria.systems.optimization.master.ui.wb

import android.app.Activity
import android.content.Intent

object WebHHelper {

    /**
     * Opens the agreement page stored under key (one of the XTMmkvUtil agreement keys) with the
     * given title; type 1 shows the stored link first and fetches the list only when none is stored.
     */
    fun showWeb1(activity: Activity, key: String, title: String) {
        val intent = Intent(activity, WHAActivity3::class.java)
        intent.putExtra("url", key)
        intent.putExtra("title", title)
        intent.putExtra("type", 1)
        activity.startActivity(intent)
    }
}
