/* Stand-in for the maker's SDK: the stack of the app's open activities. */
package com.talrevo.base.yuts

import android.app.Activity
import com.talrevo.base.YSky

class YIActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        YSky.app = activity.applicationContext
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /** Finishes every activity on the stack. */
    fun popAllActivity() {
        for (activity in ArrayList(activities)) {
            finishActivity(activity)
        }
    }

    companion object {
        private val instance = YIActivityUtil()

        @JvmStatic
        fun getInstance(): YIActivityUtil = instance
    }
}
