/*
 * Shows a battery screen where a percentage counts from 0 to 100 over two seconds. When the count
 * ends, a one-second CountDownTimer starts, and its onFinish either loads from LuckSource or opens
 * FinishActivityXT with from_statu 2. A stored "battery_time" under five minutes old skips the
 * animation and goes straight to FinishActivityXT. The hardware back key is swallowed, so the page
 * leaves only through these paths.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View

import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.bean.XTMessagehWrap
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.cytaria.systems.optimization.master.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import kotlinx.android.synthetic.main.xt_hh_activity_battery_opt.*
import org.greenrobot.eventbus.EventBus

/**
 * 电池耗电页面
 */
class BatteryHOptActivityXT : XTBasehActivity() {
    /**
     * One-shot timer: the total and the interval are both 1000 ms, so onTick does nothing useful
     * and onFinish runs about one second after start().
     */
    private val cdTimer = object : CountDownTimer(1000, 1000) {
        override fun onFinish() {
            // If finish() has already been called, returning here avoids starting FinishActivityXT
            // a second time.
            if (isFinishing) {
                return
            }
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                LuckSource.Builder(
                    this@BatteryHOptActivityXT,
                    YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                )
                    .setPreload(true)
                    .setYResultCallBack(object : YResultCallBack {
                        override fun onSuccess() {
                        }

                        // Navigation waits for the LuckSource item to close, because onSuccess is
                        // empty.
                        override fun onClose() {
                            val intent = Intent(
                                this@BatteryHOptActivityXT,
                                FinishActivityXT::class.java
                            )
                            intent.putExtra("from_statu", 2)
                            startActivity(intent)
                            finish()
                        }
                    })
                    .builder()
                    .load()
            } else {
                // This sets the activity's own intent property (setIntent), unlike the local val
                // inside onClose.
                intent = Intent(
                    this@BatteryHOptActivityXT,
                    FinishActivityXT::class.java
                )
                intent.putExtra("from_statu", 2)
                startActivity(intent)
                finish()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    /**
     * Consumes both the down and the up event of the back key, so the system back action never
     * runs; other keys dispatch normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setLayoutId(): Int = R.layout.xt_hh_activity_battery_opt

    /**
     * Writes the current epoch milliseconds as "battery_time", the value initView compares
     * against, and posts a "notifi" message on the default EventBus.
     */
    override fun initData() {
        XTSPUtils.getInstance().put("battery_time", Date().time)
        EventBus.getDefault().post(XTMessagehWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"paqlds_cqsd")
        val red_time = XTSPUtils.getInstance().getLong("battery_time")
        // Example: a stamp 180000 ms old gives 180000 < 300000, so the page jumps ahead; at 400000
        // ms the animation runs.
        if (Date().time - red_time < 5 * 60 * 1000) {
            intent = Intent(
                this@BatteryHOptActivityXT,
                FinishActivityXT::class.java
            )
            intent.putExtra("from_statu", 2)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            iv_battery_back.setOnClickListener { }
            XTStatusBarUtil.setPaddingSmart(
                this@BatteryHOptActivityXT,
                rl_battery
            )
            iv_battery_opt.setAnimation("cqsd.json")
            iv_battery_opt.playAnimation()
            tv_per.setDuration(2000L)
            tv_per.setNumberString("0", "100")
            tv_per.setPostfixString("%")
            tv_per.setOnEndLisenter(object : NumberAnimTextView.OnEndLisenter {
                override fun onEndListener() {
                    if (isFinishing) {
                        return
                    }
                    // The earliest navigation comes about 3000 ms after the count begins: the 2000
                    // ms count plus the 1000 ms timer.
                    cdTimer.start()
                    tv_per.visibility = View.INVISIBLE
                    tv_battery_text2.text = "正在处理耗电应用…"
                }
            })
        }
    }

}
