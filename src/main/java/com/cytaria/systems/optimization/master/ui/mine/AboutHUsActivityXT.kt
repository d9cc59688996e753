/*
 * Shows an about screen with a back button that finishes the activity, a fixed Chinese title and
 * the app version name prefixed with V.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTAppUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil

class AboutHUsActivityXT : XTBasehActivity() {


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Every id looked up in initView and initData must exist in this layout, or findViewById
     * yields null and the call on it throws.
     */
    override fun setLayoutId(): Int = R.layout.xt_hh_activity_about_us

    override fun initData() {
        XTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        XTStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // A version name of 2.3.1 displays as V2.3.1.
        findViewById<TextView>(R.id.tv_version).text = "V${XTAppUtils.getAppVersionName()}"
    }

}
