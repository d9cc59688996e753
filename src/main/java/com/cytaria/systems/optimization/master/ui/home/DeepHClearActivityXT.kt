/*
 * Runs a deep-clean screen: natv is hidden, and natv2 counts XTACH's deepSize down to 0 with a
 * "GB" suffix over 1.5 seconds. The user then reaches FinishActivityXT with from_statu 4, either
 * directly or after a LuckSource item closes. No timestamp or skip window exists, so each launch
 * that is not already finishing plays the full count.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil

import kotlinx.android.synthetic.main.xt_hh_activity_deep_clear.*

/**
 * 深度清理页面
 */
class DeepHClearActivityXT : XTBasehActivity() {

    // Empty: unlike the other two pages, nothing is posted to EventBus and no timestamp is stored.
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        XTStatusBarUtil.setPaddingSmart(this@DeepHClearActivityXT,rl_deep_clear)

        natv.visibility= View.INVISIBLE
        natv2.visibility = View.VISIBLE
        natv2.setDuration(1500L)
        tv_hint_statu.text="清除中..."

        // The count and its end listener are attached only while the activity is not finishing;
        // otherwise no navigation starts from here.
        if (!isFinishing) {
            natv2.setNumberString(XTACH.getInstance().deepSize.toString(), "0")
            natv2.setPostfixString("GB")
            natv2.setOnEndLisenter {
                // Stops navigation if the back icon closed the page during the 1500 ms count.
                if (isFinishing) {
                    return@setOnEndLisenter
                }
                // When both YSky checks pass, FinishActivityXT opens only from the LuckSource
                // onClose callback.
                if (YSky.getYIsShow() && YSky.isYTagApp()) {
                    LuckSource.Builder(this@DeepHClearActivityXT, YSky.findXBeanByPositionId(
                        YSky.decode(YSky.XT_FULLVIDEO)))
                        .setPreload(true)
                        .setYResultCallBack(object :YResultCallBack{
                            override fun onSuccess() {
                            }

                            override fun onClose() {
                                val intent = Intent(this@DeepHClearActivityXT, FinishActivityXT::class.java)
                                intent.putExtra("from_statu",4)
                                startActivity(intent)
                                finish()
                            }

                        }).builder().load()
                } else {
                    // Replaces the activity's launching intent through its intent property before
                    // starting FinishActivityXT.
                    intent = Intent(this@DeepHClearActivityXT, FinishActivityXT::class.java)
                    intent.putExtra("from_statu",4)
                    startActivity(intent)
                    finish()
                }
            }
        }

        /**
         * 页面返回
         */
        iv_deep_clear_back.setOnClickListener {
            finish()
        }
    }

    override fun setLayoutId(): Int = R.layout.xt_hh_activity_deep_clear

    // Consumes all back-key events, so the system back action cannot close the page mid-count;
    // only iv_deep_clear_back exits early.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
