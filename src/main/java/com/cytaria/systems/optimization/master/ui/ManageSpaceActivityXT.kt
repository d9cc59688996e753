/*
 * Shows the xt_hh_activity_manage_space layout through the base activity and adds no behaviour of
 * its own. initView and initData are empty, so the screen's content comes only from the layout.
 */
package com.cytaria.systems.optimization.master.ui

import android.os.Bundle

import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity

class ManageSpaceActivityXT : XTBasehActivity() {

    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_manage_space
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

}
