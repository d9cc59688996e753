/* Stand-in for JPush: the receiver told when the app was woken, with the wake type. */
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class WakedResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        onWake(intent.getIntExtra("type", 0))
    }

    open fun onWake(p0: Int) {}
}
