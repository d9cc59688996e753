/*
 * Handles push-SDK wake callbacks: after the base handling, it reports through YSky with the
 * argument "1".
 */
package com.cytaria.systems.optimization.master.receiver

import cn.jpush.android.service.WakedResultReceiver
import com.talrevo.base.YSky

class MyWakedhResultReceiver : WakedResultReceiver() {

    override fun onWake(p0: Int) {
        super.onWake(p0)
        YSky.reqYReportActivity("1")

    }
}
