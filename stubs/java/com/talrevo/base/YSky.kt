/*
 * Stand-in for the maker's SDK (com.talrevo.base.YSky): ads, the widget, the device-manager
 * prompt and the wallpaper prompt are services that are not rebuilt here. No ad is ever shown,
 * the prompts show nothing, and the remote config finishes at once. The channel marker is a real
 * file in the app's files folder.
 */
package com.talrevo.base

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.ywall.ybean.YWallMsg
import org.greenrobot.eventbus.EventBus
import java.io.File

/** An ad position, as findXBeanByPositionId gives it to LuckSource. */
class XBean(val positionId: String)

object YSky {
    const val S_AGREEMENT_CLICK_EVENT = "s_agreement_click_event"
    const val XT_FULLVIDEO = "xt_fullvideo"
    const val XT_NATIVE = "xt_native"
    private const val MARKER_FILE = "y_bj_marker"

    /** The broadcast by which the SDK tells the app it was woken (extra "type"). */
    const val ACTION_Y_WAKED = "com.talrevo.base.action.Y_WAKED"

    /** The application context, handed over by the SDK's activity base and activity stack. */
    internal var app: Context? = null

    fun decode(value: String): String = value

    fun findXBeanByPositionId(positionId: String): XBean = XBean(positionId)

    fun getYIsShow(): Boolean = false

    fun isYTagApp(): Boolean = false

    fun isYTagWallpaper(): Boolean = true

    fun isYTagDeviceMag(): Boolean = false

    /** Interval between widget prompts, in seconds. */
    fun getYDTInterTime(): Long = 24 * 60 * 60

    /** Interval between floating-window prompts, in seconds. */
    fun getYFWInterTime(): Long = 24 * 60 * 60

    /** Interval between device-manager prompts, in seconds. */
    fun getYDMInterTime(): Long = 24 * 60 * 60

    fun wgtimeYKey(): String = "y_widget_time"

    fun wgtimeYValue(): Long = 0L

    fun createYWpWidget(activity: Activity) {}

    fun showDeveMag(activity: Activity) {}

    /**
     * The wallpaper prompt: nothing is shown, so it reports at once that it has ended.
     */
    fun showYWallWgX1(activity: Activity, fromMain: Boolean = true): Boolean {
        EventBus.getDefault().post(YWallMsg(222, 111))
        return false
    }

    fun reqYFirstSerConfig(callBack: YOkCallBack, newApi: Boolean) {
        callBack.finish()
    }

    fun reqYReportActivity(type: String) {}

    fun deviceYActive() {}

    /** Registers the app's receiver for the SDK's wake-up broadcast. */
    fun initYReceiver(context: Context, receiver: BroadcastReceiver) {
        val filter = IntentFilter(ACTION_Y_WAKED)
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /** Starts the app's keep-alive service. */
    fun initYService(context: Context, service: Class<out Service>) {
        context.startService(Intent(context, service))
    }

    fun isYMarker(): Boolean = true

    fun isYBjFileExistx(): Boolean = app?.let { File(it.filesDir, MARKER_FILE).exists() } ?: false

    fun writeYBjFilex(context: Context) {
        app = context.applicationContext
        File(context.filesDir, MARKER_FILE).writeText(context.packageName)
    }
}
