/*
 * Plays a 3000 ms number animation of XTACH's wxSize and, when it ends, opens FinishActivityXT
 * with from_statu 5. When both YSky flags are set, that move waits until the LuckSource
 * full-screen load is closed; otherwise it happens right away. The on-screen back image can finish
 * the activity early, and the end listener checks isFinishing so nothing is launched after that.
 * Hardware back key events are consumed, so the back image is the way out.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.cytaria.systems.optimization.master.view.NumberAnimTextView

class WeHChatAnimActivityXT : XTBasehActivity() {
    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_wechat_anim
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_wx_clear_back).setOnClickListener {
            finish()
            Glide.with(this).pauseRequests()
        }
        XTStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_we_chat_clear))
        findViewById<NumberAnimTextView>(R.id.natv)
            .setDuration(3000);
        if (!isFinishing) {
            findViewById<NumberAnimTextView>(R.id.natv).setNumberString(XTACH.getInstance().wxSize.toString(), "0")
        }
        findViewById<NumberAnimTextView>(R.id.natv).setOnEndLisenter {
            // Skips navigation when the back image has already finished the screen, so a late
            // animation end does not open FinishActivityXT on top of whatever is showing.
            if (isFinishing) {
                return@setOnEndLisenter
            }
            // Navigation moves into onClose here; onSuccess does nothing, and the return after
            // load() keeps the direct launch below from also running.
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                val bean  = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                LuckSource.Builder(this@WeHChatAnimActivityXT,bean)
                    .setPreload(true)
                    .setYResultCallBack(object :YResultCallBack{
                        override fun onSuccess() {

                        }

                        override fun onClose() {
                            val intent = Intent(this@WeHChatAnimActivityXT, FinishActivityXT::class.java)
                            intent.putExtra("from_statu", 5)
                            startActivity(intent)
                            finish()
                        }

                    }).builder().load()
                return@setOnEndLisenter
            }
            intent = Intent(this, FinishActivityXT::class.java)
            intent.putExtra("from_statu",5)
            startActivity(intent)
            finish()
        }
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every back key event is consumed, so the system does not act on the hardware back key
        // here.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
