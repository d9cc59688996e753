package com.cytaria.systems.optimization.master.app

import android.app.Application
import android.content.Context
import com.cytaria.systems.optimization.master.config.XTDPHHolder
import com.cytaria.systems.optimization.master.receiver.MyWakedhResultReceiver
import com.cytaria.systems.optimization.master.service.XTJGhService
import com.talrevo.base.YSky

class XTMyhApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
    }

    /**
     * AppLog and the content SDK, once the user has agreed.
     */
    fun initAppLog() {
        XTDPHHolder.getInstance().init(this)
    }

    /**
     * The maker SDK gets the receiver it reports wake-ups to.
     */
    fun initZMReceiver() {
        YSky.initYReceiver(this, MyWakedhResultReceiver())
    }

    /**
     * The maker SDK starts the keep-alive service.
     */
    fun initZMService() {
        YSky.initYService(this, XTJGhService::class.java)
    }

    companion object {
        lateinit var CONTEXT: Context
    }
}
