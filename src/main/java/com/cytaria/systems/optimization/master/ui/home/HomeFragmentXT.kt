/*
 * Wires each home button to its screen. Six go straight through open, the WeChat clean first
 * checks that WeChat is installed, and the settings entry opens ProtectHActivityXT. Nothing is
 * kept beyond the click listeners on the inflated view.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ext.isWeixinAvilible
import com.cytaria.systems.optimization.master.ui.mine.ProtectHActivityXT
import com.cytaria.systems.optimization.master.ui.tool.PhoneHCoolingActivityXT
import com.cytaria.systems.optimization.master.util.XTToastUtils

/**
 * The home tab of MainActivityZs: one entry per feature and one for the settings screen.
 */
class HomeFragmentXT : Fragment() {

    /**
     * false stops the layout from being attached to container here, because the fragment manager
     * attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.xt_hh_fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        open(view, R.id.tv_home_clear, ClearHActivityXT::class.java)
        open(view, R.id.tv_home_virus, KillHVirusActivityXT::class.java)
        open(view, R.id.tv_home_battery, BatteryHOptActivityXT::class.java)
        open(view, R.id.tv_home_cooling, PhoneHCoolingActivityXT::class.java)
        open(view, R.id.tv_home_speed, PhoneHSpeedActivityXT::class.java)
        open(view, R.id.tv_home_deep, DeepscanHActivityXT::class.java)
        view.findViewById<View>(R.id.tv_home_wechat).setOnClickListener {
            // Without WeChat installed, the screen isn't opened and a toast says so.
            if (isWeixinAvilible(requireContext())) {
                startActivity(Intent(context, WeHChatClearActivityXT::class.java))
            } else {
                XTToastUtils.showShort("检测到您还未安装微信")
            }
        }
        view.findViewById<View>(R.id.tv_home_setting).setOnClickListener {
            startActivity(Intent(context, ProtectHActivityXT::class.java))
        }
    }

    /**
     * Looks the view up inside the given root. Calling it again for the same id replaces the
     * earlier listener.
     */
    private fun open(view: View, id: Int, screen: Class<out Activity>) {
        view.findViewById<View>(id).setOnClickListener { startActivity(Intent(context, screen)) }
    }
}
