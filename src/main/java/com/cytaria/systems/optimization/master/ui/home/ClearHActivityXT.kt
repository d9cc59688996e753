/*
 * Runs a clean screen where XTACH's clearSize counts down to 0 over two seconds. When the count
 * ends, the time is saved as "clear_time" and the user goes to FinishActivityXT with from_statu 3,
 * either at once or after a LuckSource item closes. Every route to FinishActivityXT carries the
 * launching intent's "isGuide" extra. A "clear_time" under five minutes old skips the count
 * entirely.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.bean.XTMessagehWrap
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.umeng.analytics.MobclickAgent

import java.util.Date

import kotlinx.android.synthetic.main.xt_hh_activity_clear.*
import org.greenrobot.eventbus.EventBus

/**
 * 手机清理
 */
class ClearHActivityXT : XTBasehActivity() {
    /**
     * Swallows both back-key events, so the hardware back key never closes this page.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setLayoutId(): Int = R.layout.xt_hh_activity_clear

    /**
     * Posts a "notifi" message on the default EventBus; unlike the battery page, this method
     * stores no timestamp.
     */
    override fun initData() {
        EventBus.getDefault().post(XTMessagehWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {

        MobclickAgent.onEvent(this,"paqlds_ljql")
        // Read first because the skip branch below replaces the activity's intent, after which
        // this extra could no longer be read from it.
        val isGuide = intent.getBooleanExtra("isGuide",false)

        val red_time = XTSPUtils.getInstance().getLong("clear_time")
        // Same five-minute window (300000 ms) as the battery page.
        if (Date().time - red_time < 5 * 60 * 1000) {
            intent = Intent(this@ClearHActivityXT, FinishActivityXT::class.java)
            intent.putExtra("from_statu", 3)
            intent.putExtra("isGuide",isGuide)
            startActivity(intent)
            finish()
        } else {
            // Closing through this icon skips FinishActivityXT and leaves "clear_time" unsaved,
            // because the end listener returns once the activity is finishing.
            iv_waste_back.setOnClickListener {
                finish()
            }

            XTStatusBarUtil.setPaddingSmart(this@ClearHActivityXT,rl_waste)

            val math = intent.getIntExtra("math", 0)
            tv_hint_statu.text = "正在清理..."
            val num = if (math == 0) {
                (200..500).random().toString()
            } else {
                math.toString()
            }

            natv.setDuration(2000L)
            if (!isFinishing) {
                // Counts from clearSize down to 0 over the 2000 ms set above.
                natv.setNumberString(XTACH.getInstance().clearSize.toString(), "0")
            }
            natv.setOnEndLisenter {
                // Returning here also skips saving "clear_time", so leaving before the count
                // completes does not start the five-minute window.
                if (isFinishing) {
                    return@setOnEndLisenter
                }
                //记录时间
                XTSPUtils.getInstance().put("clear_time", Date().time)
                // Both YSky checks must return true to use a preloaded LuckSource load; otherwise
                // FinishActivityXT opens immediately.
                if (YSky.getYIsShow() && YSky.isYTagApp()) {
                    LuckSource.Builder(
                        this@ClearHActivityXT, YSky.findXBeanByPositionId(
                            YSky.decode(
                                YSky.XT_FULLVIDEO
                            )
                        )
                    ).setPreload(true)
                        .setYResultCallBack(object : YResultCallBack {
                            override fun onSuccess() {}
                            // Navigation is deferred until the item closes; onSuccess is empty, so
                            // a load alone keeps the user on this page.
                            override fun onClose() {
                                val intent = Intent(
                                    this@ClearHActivityXT,
                                    FinishActivityXT::class.java
                                )
                                intent.putExtra("from_statu", 3)
                                intent.putExtra("isGuide", isGuide)
                                startActivity(intent)
                                finish()
                            }

                        }).builder().load()
                } else {
                    // Reassigns the activity's intent property; isGuide was captured earlier, so
                    // the value copied here is unaffected.
                    intent = Intent(
                        this@ClearHActivityXT,
                        FinishActivityXT::class.java
                    )
                    intent.putExtra("from_statu", 3)
                    intent.putExtra("isGuide", isGuide)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }


}
