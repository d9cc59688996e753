/* Stand-in for JPush: the activity that other apps start to wake this one; it shows nothing. */
package cn.jpush.android.service

import android.app.Activity
import android.os.Bundle

open class DActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
