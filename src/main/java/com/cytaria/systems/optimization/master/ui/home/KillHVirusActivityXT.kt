package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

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

class KillHVirusActivityXT : XTBasehActivity() {

    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_kill_virus
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {
        EventBus.getDefault().post(XTMessagehWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"paqlds_bdcs")
        val curTime = Date().time
        val save_time = XTSPUtils.getInstance().getLong("antivirus_time")
        var delta_time = curTime - save_time
        // Same five-minute rule as the deep scan, keyed on "antivirus_time" and passing from_statu
        // 1.
        if (delta_time < 1000 * 60 * 5) {
            val intent = Intent(this, FinishActivityXT::class.java)
            intent.putExtra(
                "from_statu",
                1
            )
            startActivity(intent)
            // Cancelling a timer that was never started has no effect. The property is already
            // set, because it is initialized at construction.
            cdTimer.cancel()
            finish()
        } else {
            // The timer is cancelled so onFinish cannot open FinishActivityXT after the user
            // leaves.
            findViewById<ImageView>(R.id.iv_virus_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cdTimer.cancel()
                    finish()
                    com.bumptech.glide.Glide.with(this@KillHVirusActivityXT).pauseRequests()
                }
            })

            XTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_virus))
            cdTimer.start()
        }
    }

    /**
     * dispatchKeyEvent consumes the back key, so the hardware key never reaches this method.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        cdTimer.cancel()
        finish()
        com.bumptech.glide.Glide.with(this).pauseRequests()
    }

    /**
     * Runs for 4000 ms. Ticks are ignored, and only onFinish acts.
     */
    private val cdTimer: CountDownTimer = object : CountDownTimer(4000, 1000) {
        override fun onTick(l: Long) {}
        override fun onFinish() {
            if (isFinishing) return
            val currentTime = Date().time
            XTSPUtils.getInstance().put("antivirus_time", currentTime)
            // On the video path, FinishActivityXT opens only from onClose. onSuccess does nothing,
            // so navigation waits until the video is closed.
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                val xBean = YSky.findXBeanByPositionId(
                    YSky.decode(YSky.XT_FULLVIDEO)
                )
                LuckSource.Builder(this@KillHVirusActivityXT, xBean)
                    .setPreload(true)
                    .setYResultCallBack(object : YResultCallBack {
                        override fun onSuccess() {}
                        override fun onClose() {
                            val intent = Intent(this@KillHVirusActivityXT, FinishActivityXT::class.java)
                            intent.putExtra(
                                "from_statu",
                                1
                            )
                            startActivity(intent)
                            finish()
                        }
                    })
                    .builder()
                    .load()
            } else {
                intent = Intent(this@KillHVirusActivityXT, FinishActivityXT::class.java)
                intent.putExtra(
                    "from_statu",
                    1
                )
                startActivity(intent)
                finish()
            }

        }
    }
}
