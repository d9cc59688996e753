/*
 * Shows a promotional dialog whose title, text, animated image and target screen depend on the
 * type given at construction. The constructor's init block stores the context and type, and the
 * overridden init() later reads them to pick a branch. The close icon always dismisses. Tapping
 * the animated image starts the matching activity from the stored context and then dismisses.
 */
package com.cytaria.systems.optimization.master.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ui.home.BatteryHOptActivityXT
import com.cytaria.systems.optimization.master.ui.home.PhoneHSpeedActivityXT
import com.cytaria.systems.optimization.master.ui.home.WeHChatAnimActivityXT

/**
 * dialogType picks the content: 1 is phone speed-up, 2 is power saving, 3 is WeChat cleanup. Any
 * other value skips every branch, leaving the layout's own content and a working close button only.
 */
class HomehDialog2XT(context: Context, dialogType: Int) : XTBasehDialog(context) {
    /**
     * Every type shares this one layout, and only the contents of its views change.
     */
    private val contentViewId: Int = R.layout.xt_hh_dialog_home2
    override fun getContentViewId(): Int = contentViewId


    /**
     * Holds the last launched intent and is set only when the image is tapped.
     */
    var intent: Intent? = null
    /**
     * Starts at -1 until the init block replaces it with dialogType; it is nullable but never set
     * to null in this class.
     */
    var type: Int? = -1
    var mContext:Context?=null
     /**
      * Keeps the constructor's context and type so that init() can read them; the mContext!! uses
      * below depend on this assignment.
      */
     init {
         mContext=context
         type=dialogType
    }


    override fun init() {
        findViewById<ImageView>(R.id.iv_push_cancle).setOnClickListener {
            dismiss()
        }
        when(type){
            3->{
                // Glide loads the GIF resource into the same ImageView that serves as the action
                // button.
                Glide.with(mContext!!).load(R.mipmap.iv_gif_zq).into(findViewById<ImageView>(R.id.tv_submit_te))
                findViewById<TextView>(R.id.tv_title).text="微信专清"
                findViewById<TextView>(R.id.tv_content).text="手机垃圾太多"
                findViewById<ImageView>(R.id.tv_submit_te).setOnClickListener {
                    intent=Intent(mContext,WeHChatAnimActivityXT::class.java)
                    mContext!!.startActivity(intent)
                    // Dismiss follows startActivity, so the dialog closes once the new screen has
                    // been requested.
                    dismiss()
                }


            } 2->{
                Glide.with(mContext!!).load(R.mipmap.iv_gif_sd).into(findViewById<ImageView>(R.id.tv_submit_te))
                findViewById<TextView>(R.id.tv_title).text="超强省电"
                findViewById<TextView>(R.id.tv_content).text="电量消耗过快"
                findViewById<ImageView>(R.id.tv_submit_te).setOnClickListener {
                    intent=Intent(mContext,BatteryHOptActivityXT::class.java)
                    mContext!!.startActivity(intent)
                    dismiss()
                }

            }
            1->{
                Glide.with(mContext!!).load(R.mipmap.iv_gif_js).into(findViewById<ImageView>(R.id.tv_submit_te))
                findViewById<TextView>(R.id.tv_title).text="手机加速"
                findViewById<TextView>(R.id.tv_content).text="内存空间严重不足"
                findViewById<ImageView>(R.id.tv_submit_te).setOnClickListener {
                    intent=Intent(mContext,PhoneHSpeedActivityXT::class.java)
                    mContext!!.startActivity(intent)
                    dismiss()
                }

            }
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet?{
        return null
    }


    override fun setExitAnim(): AnimatorSet?{
        return null
    }
}
