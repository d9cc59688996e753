/*
 * Shows its layout as a full-width panel pinned to the bottom of the screen and plays the frame
 * animation on its iv_usage_anim image, stopping that animation when the activity is destroyed.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.systems.optimization.master.R

class UsageHDialogActivity : AppCompatActivity() {

    var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xt_hh_activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Writing the changed params back through the setter is what makes the window apply
            // the new width and height.
            window.attributes = this
        }
        // The cast throws if the image's drawable is not an AnimationDrawable.
        drawable = findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        drawable!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }

}
