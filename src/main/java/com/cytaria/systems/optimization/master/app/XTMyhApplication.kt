package com.cytaria.systems.optimization.master.app

import android.app.Application
import android.content.Context

class XTMyhApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
    }

    companion object {
        lateinit var CONTEXT: Context
    }
}
