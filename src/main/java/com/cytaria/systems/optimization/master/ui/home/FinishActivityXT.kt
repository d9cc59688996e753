/*
 * Result screen shown after a feature runs. The from_statu extra picks the title and description.
 * The list holds one ad row, then one card for each other feature in the map's order. Tapping a
 * card's child view looks up that card's feature id in the same map, starts its screen and closes
 * this one.
 */
package com.cytaria.systems.optimization.master.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.adapter.XTFinishHAdapter
import com.cytaria.systems.optimization.master.bean.XTFinishhBean
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ext.XTConsthans
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.ui.tool.PhoneHCoolingActivityXT
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil

/**
 * Result page of every feature: from_statu names the feature just done. It lists an ad row and a
 * card for each other feature; a card's button opens that feature.
 */
class FinishActivityXT : XTBasehActivity() {

    /**
     * The features by their from_statu code: name and screen.
     */
    private val features: Map<Int, Pair<String, Class<out Activity>>> = linkedMapOf(
        3 to Pair("手机清理", ClearHActivityXT::class.java),
        1 to Pair("病毒查杀", KillHVirusActivityXT::class.java),
        7 to Pair("手机加速", PhoneHSpeedActivityXT::class.java),
        2 to Pair("超强省电", BatteryHOptActivityXT::class.java),
        11 to Pair("手机降温", PhoneHCoolingActivityXT::class.java),
        5 to Pair("微信专清", WeHChatClearActivityXT::class.java),
        4 to Pair("深度清理", DeepscanHActivityXT::class.java)
    )

    override fun setLayoutId(): Int = R.layout.xt_hh_activity_finish

    override fun initView(savedInstanceState: Bundle?) {
        // Defaults to 0 when the extra is missing. 0 matches no feature, so the title is empty and
        // all seven features get cards.
        val fromStatu = intent.getIntExtra(XTConsthans.FROM_STATU, 0)
        XTStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_finish))
        findViewById<ImageView>(R.id.iv_finish_back).setOnClickListener { finish() }
        // An unknown code gives an empty name, so the description reads just "已完成".
        val name = features[fromStatu]?.first ?: ""
        findViewById<TextView>(R.id.tv_finish_title).text = name
        // Cooling (11) shows the temperature read from XTACH instead of the feature name.
        findViewById<TextView>(R.id.tv_finish_desc).text =
            if (fromStatu == 11) "已降温至" + XTACH.getInstance().tem + "℃" else name + "已完成"

        val items = ArrayList<XTFinishhBean>()
        // Type 1 is the ad row at position 0. Type 2 rows carry an itemId that keys into features.
        items.add(XTFinishhBean(1))
        // linkedMapOf keeps insertion order, so cards appear as 3, 1, 7, 2, 11, 5, 4 minus the
        // current code. For example, from_statu 7 gives six cards.
        for (itemId in features.keys) {
            if (itemId != fromStatu) {
                items.add(XTFinishhBean(2).apply { this.itemId = itemId })
            }
        }
        val adapter = XTFinishHAdapter(items)
        adapter.setOnItemChildClickListener { _, _, position ->
            val screen = features[items[position].itemId]?.second ?: return@setOnItemChildClickListener
            startActivity(Intent(this, screen))
            // Closing here means going back from the opened feature skips this result page.
            finish()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_finish)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initData() {
    }
}
