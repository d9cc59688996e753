/*
 * Shows a phone-cooling screen that animates a random temperature and then opens FinishActivityXT
 * with extra from_statu set to 11. If the previous run ended less than five minutes ago, initView
 * skips the animation and goes straight to that screen. Otherwise the end of the animation saves
 * the time and then, when both YSky checks pass, loads a full-screen ad and moves on once it
 * closes, or moves on at once. The Back key is swallowed, and EventBus gets "notifi" at start and
 * "show" on every pause.
 */
package com.cytaria.systems.optimization.master.ui.tool

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.bean.XTMessagehWrap
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.ui.home.FinishActivityXT
import com.cytaria.systems.optimization.master.util.XTArithUtil
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.cytaria.systems.optimization.master.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * @desc 手机降温
 */
class PhoneHCoolingActivityXT: XTBasehActivity(){
    /**
     * A 3-second timer ticking each second, cancelled on every exit path in this class.
     */
    @JvmField
    val cdTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            if (!isFinishing) {
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true without calling super consumes the Back key event, so default key
        // handling never sees it; every other key goes through normally.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun initData() {
        EventBus.getDefault().post(XTMessagehWrap.getInstance("notifi"))
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_dcjw")
        // The window is 5 * 1000 * 60 = 300000 ms; a run saved at time T and revisited at T +
        // 120000 gives 120000 < 300000, so the finish screen opens directly.
        if (Date().time - XTSPUtils.getInstance().getLong("cooling_time") < 5 * 1000 * 60) {
            // This assigns the Activity's own intent property rather than a local value.
            intent = Intent(this, FinishActivityXT::class.java)
            intent.putExtra("from_statu",11)
            cdTimer.cancel()
            startActivity(intent)
            finish()
        } else {
            findViewById<ImageView>(R.id.iv_cooling_back).setOnClickListener {
                cdTimer.cancel()
                finish()
                Glide.with(this)
                    .pauseRequests()
            }

            XTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_cooling))

            // Math.random() is in [0, 1), so the value runs from 21.8 up to about 26.8, rounded to
            // one decimal; a random value of 0.5 gives 24.3.
            var tem = XTArithUtil.round((Math.random()*5+21.8),1)
            XTACH.getInstance().tem = tem
            // The 5000 ms animation sets the pace of the screen, since all navigation happens in
            // its end listener.
            findViewById<NumberAnimTextView>(R.id.ntv_tem).duration = 5000
            findViewById<NumberAnimTextView>(R.id.ntv_tem).setNumberString(XTACH.getInstance().tem0.toString(), tem.toString())
            findViewById<NumberAnimTextView>(R.id.ntv_tem).postfixString= "℃"
            findViewById<NumberAnimTextView>(R.id.ntv_tem).setOnEndLisenter(object : NumberAnimTextView.OnEndLisenter {
                override fun onEndListener() {
                    // This guard skips saving the time and navigating when the user already left
                    // through the back icon.
                    if (isFinishing) {
                        return
                    }
                    // Saves the time this run ended, which the 5-minute check reads on the next visit.
                    XTSPUtils.getInstance().put("cooling_time",Date().time)
                    if (YSky.getYIsShow() && YSky.isYTagApp()) {
                        /**
                         * 全屏广告使用
                         */
                        LuckSource.Builder(
                            this@PhoneHCoolingActivityXT,
                            YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                        )
                            .setPreload(true)
                            .setYResultCallBack(object : YResultCallBack {
                                override fun onSuccess() {
                                }

                                // onSuccess does nothing, so leaving this screen after the ad
                                // depends on this close callback.
                                override fun onClose() {
                                    val intent = Intent(this@PhoneHCoolingActivityXT, FinishActivityXT::class.java)
                                    intent.putExtra("from_statu",11)
                                    startActivity(intent)
                                    finish()

                                }
                            }).builder()
                            .load()
                    } else {
                        intent = Intent(this@PhoneHCoolingActivityXT, FinishActivityXT::class.java)
                        intent.putExtra("from_statu",11)
                        startActivity(intent)
                        finish()
                    }

                }
            })
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        cdTimer.cancel()
        finish()
        Glide.with(this)
            .pauseRequests()
    }

    /**
     * Runs on every pause, including the one caused by opening the finish screen.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(XTMessagehWrap.getInstance("show"))
    }

    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_cooling_phone
    }
}
