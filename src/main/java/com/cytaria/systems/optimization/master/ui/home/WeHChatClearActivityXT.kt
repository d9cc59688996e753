/*
 * Runs a simulated cache clean. initView either jumps to FinishActivityXT with from_statu 5 when
 * wx_time is under 300000 ms old, or fills four random byte sizes, starts XTAnimatorUtils
 * animations on five oval images and posts a message to handler. The handler runs update on the
 * main looper after initView returns; update slides the background image in and animates
 * tv_wc_size over 3000 ms. When that count ends, the ovals are hidden, the size rows show the
 * random values, wx_time is stored and WeHChatAnimActivityXT opens. Tapping tv_start_clear stores
 * wx_time and opens the same screen at once.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.bean.XTMessagehWrap
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.DataCleanManager
import com.cytaria.systems.optimization.master.util.XTAnimatorUtils
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import java.util.Date
import org.greenrobot.eventbus.EventBus

class WeHChatClearActivityXT : XTBasehActivity() {

    /**
     * Handler() with no looper binds to the thread that constructs the activity, which is the main
     * thread, so handleMessage runs update on the UI thread; every message, whatever its obj,
     * triggers one update.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            update()
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_wechart_clear
    }

    private fun update() {
        // Moves the image along X only, from one of its own widths to the left back to its
        // laid-out place; fillAfter keeps it at the end position once the 3000 ms run finishes.
        val pAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        )
        pAnimation.run {
            duration = 3000
            fillAfter = true
        }
        findViewById<ImageView>(R.id.iv_yy_bg).startAnimation(pAnimation)

        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setDuration(3000)
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setNumberString("" + XTACH.getInstance().wxSize)
        // The isFinishing check stops this listener from touching views or starting
        // WeHChatAnimActivityXT after tv_start_clear or rl_deep_back has already closed the
        // screen.
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setOnEndLisenter {
                if (isFinishing) {
                    return@setOnEndLisenter
                }
                // Storing wx_time here makes initView take the five-minute shortcut on the next
                // visit.
                XTSPUtils.getInstance().put("wx_time", Date().time)
                findViewById<LinearLayout>(R.id.ll_total_cache).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_oval).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_one).visibility =
                    View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_two).visibility =
                    View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_3).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_4).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_total_cache).text =
                    "" + XTACH.getInstance().wxSize + "M"
                // These four fields were assigned in initView before the posted message reached
                // update, so they hold the random sizes rather than 0.
                findViewById<TextView>(R.id.tv_cache).text =
                    DataCleanManager.getFormatSize(wecharSize)
                findViewById<TextView>(R.id.tv_cache_two).text =
                    DataCleanManager.getFormatSize(total)
                findViewById<TextView>(R.id.tv_cache_3).text =
                    DataCleanManager.getFormatSize(file)
                findViewById<TextView>(R.id.tv_cache_4).text =
                    DataCleanManager.getFormatSize(expression)
                val intent = Intent(this@WeHChatClearActivityXT, WeHChatAnimActivityXT::class.java)
                startActivity(intent)
                finish()
        }
    }

    override fun initData() {
        EventBus.getDefault().post(XTMessagehWrap.getInstance("notifi"))
    }


    fun getAllPhotoInfo() {
        // handleMessage never reads msg.obj; sending the message only defers update to a later
        // pass of the main looper, after initView has finished.
        val msg = Message();
        msg.obj = 1;
        handler.sendMessage(msg)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(XTMessagehWrap.getInstance("show"))
    }

    /**
     * Sizes in bytes, filled in initView and shown by update; they stay 0 on the shortcut path,
     * where no message is sent and update never runs.
     */
    private var wecharSize = 0L
    var total = 0L
    var file = 0L
    var expression = 0L
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_wxzq")
        // A clean within the last five minutes goes straight to the result screen
        if (Date().time - XTSPUtils.getInstance().getLong("wx_time") < 300000) {
            val intent = Intent(this, FinishActivityXT::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        } else {
            getAllPhotoInfo()
            // Simulated sizes between 10 MB and 15 MB
            wecharSize = (Math.random() * 5242880 + 10485760).toLong()
            total = (Math.random() * 5242880 + 10485760).toLong()
            file = (Math.random() * 5242880 + 10485760).toLong()
            expression = (10485760 + Math.random() * 5242880).toLong()
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_one))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_two))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_3))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_4))
            findViewById<RelativeLayout>(R.id.rl_deep_back).setOnClickListener { finish() }
            // This path skips the count and the size rows and also writes wx_time, so it arms the
            // same shortcut as the end of update.
            findViewById<TextView>(R.id.tv_start_clear).setOnClickListener {
                XTSPUtils.getInstance().put("wx_time", Date().time)
                val intent = Intent(this, WeHChatAnimActivityXT::class.java)
                startActivity(intent)
                finish()
            }
        }

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every back key event is consumed, so rl_deep_back and tv_start_clear are the ways off
        // this screen.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending update message so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
