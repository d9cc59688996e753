/*
 * Shows a phone speed-up screen that waits about two seconds on a countdown, records the time,
 * then opens FinishActivityXT with from_statu 7. It goes there either directly or, when both YSky
 * flags are set, after a full-screen LuckSource load is closed. initView picks the path: a
 * speed_time younger than 300000 ms skips the wait, and otherwise it wires the back image and
 * starts cdTimer. The timer's onFinish is where this screen writes speed_time, so the shortcut
 * takes effect only after a countdown has completed. Hardware back key events are consumed,
 * leaving the on-screen back image to cancel the wait.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.bean.XTMessagehWrap
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.umeng.analytics.MobclickAgent
import java.util.Date
import org.greenrobot.eventbus.EventBus

class PhoneHSpeedActivityXT : XTBasehActivity() {
    /**
     * onFinish fires once, about 2000 ms after start(); the 1000 ms interval only sets how often
     * the empty onTick runs.
     */
    private val cdTimer = object : CountDownTimer(2000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // The back image may already have finished the activity, so returning here keeps a
            // closing screen from writing the timestamp or opening another screen.
            if (isFinishing) {
                return
            }
            XTSPUtils.getInstance().put("speed_time", Date().time)
            // With both flags set, navigation moves into onClose, and the return after load()
            // skips the direct launch below, so FinishActivityXT opens only after the loaded
            // content closes.
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                val bean  = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                LuckSource.Builder(this@PhoneHSpeedActivityXT,bean)
                    .setPreload(true)
                    .setYResultCallBack(object :YResultCallBack{
                        override fun onSuccess() {

                        }

                        override fun onClose() {
                            val intent = Intent(this@PhoneHSpeedActivityXT, FinishActivityXT::class.java)
                            intent.putExtra("from_statu",7)
                            startActivity(intent)
                            finish()
                        }

                    }).builder().load()
                return
            }

            intent = Intent(this@PhoneHSpeedActivityXT, FinishActivityXT::class.java)
            intent.putExtra("from_statu", 7)
            startActivity(intent)
            finish()
        }
    }

    override fun initData() {
        EventBus.getDefault().post(XTMessagehWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_sjjs")
        // A speed-up within the last five minutes goes straight to the result screen
        if (Date().time - XTSPUtils.getInstance().getLong("speed_time") < 300000) {
            intent = Intent(this, FinishActivityXT::class.java)
            intent.putExtra("from_statu", 7)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            // Cancelling before finish keeps onFinish from running later and launching
            // FinishActivityXT after the user has left.
            findViewById<ImageView>(R.id.iv_phone_back).setOnClickListener {
                cdTimer.cancel()
                finish()
                Glide.with(this).pauseRequests()
            }
            XTStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_phone))
            cdTimer.start()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_phone_speed
    }

    override fun onBackPressed() {
        super.onBackPressed()
        cdTimer.cancel()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(XTMessagehWrap.getInstance("show"))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true for every back key event, down and up, keeps the system from acting on
        // the hardware back key while this screen is shown.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
